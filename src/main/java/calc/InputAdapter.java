package calc;

import app.overlay.CalculatorTextWatcher;

import com.calvelix.calc.R;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class InputAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List items;
    public final ArrayList inputs;
    public final TextWatcher textWatcher;

    public InputAdapter(Context context, ArrayList arrayList, CalculatorTextWatcher calculatorTextWatcher) {
        this.items = arrayList;
        this.textWatcher = calculatorTextWatcher;
        this.inputs = new ArrayList();
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * The title shows the 1-based position: position 0 shows "(1)". The input starts empty; each
     * row's holder is bound once, as StatisticsActivity keeps every holder.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int i) {
        ViewHolder viewHolder = (ViewHolder) itemHolder;
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        sb.append(i + 1);
        sb.append(")");
        viewHolder.titleView.setText(sb.toString());
        EditText editText = viewHolder.inputView;
        editText.setText("");
        TextWatcher textWatcher2 = this.textWatcher;
        // Every input shares one watcher, so edits in any row reach the same listener; a rebound
        // row drops it first, so it holds the watcher once.
        editText.removeTextChangedListener(textWatcher2);
        editText.addTextChangedListener(textWatcher2);
        editText.setOnEditorActionListener(new EditorActionListener(this, viewHolder));
        // Each bind adds a holder to inputs; a holder is bound once, so it appears once.
        this.inputs.add(viewHolder);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_input, viewGroup, false));
    }

    /**
     * Returns the current text of each recorded holder, in bind order, one string per entry in
     * inputs.
     */
    public final ArrayList getInputTexts() {
        ArrayList arrayList = new ArrayList();
        Iterator it = this.inputs.iterator();
        while (it.hasNext()) {
            arrayList.add(((ViewHolder) it.next()).inputView.getText().toString());
        }
        return arrayList;
    }
}
