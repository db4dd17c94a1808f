/*
 * Calculator keypad screen: onCreate obtains a fragment-scoped CalculatorViewModel, onViewCreated
 * wires the buttons, preferences, speech output and observers, and onDestroyView releases the
 * speaker and the preference listener. Each press goes through onClick, which reads the current
 * preferences and input text, dispatches on the view id to a view-model operation, then
 * re-evaluates the input as a live preview unless the key was '='. The view model's two outputs
 * are observed through SelectionListener instances tied to the view lifecycle. Changes to the
 * vibration, scale or angle-mode preferences are applied at once in onSharedPreferenceChanged.
 */
package app.calc;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.preference.PreferenceManager;

import com.calvelix.calc.R;

import java.util.Objects;

import app.ads.FragmentClickListener;
import app.overlay.CalculatorTextWatcher;
import app.speech.SpeakerCallbacks;
import app.speech.SpeechHelper;
import app.speech.TouchFeedbackListener;

public class KeypadFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, SpeakerCallbacks {
  
  /**
   * Buttons that get haptic, click and touch listeners in onViewCreated and haptic updates on
   * preference change; ids absent from the current layout are skipped, and the speaker button is
   * wired separately.
   */
  public static final int[] buttonIds = {
        R.id.opar, R.id.mult, R.id.div, R.id.num7, R.id.num8, R.id.num9, R.id.min,
        R.id.fact, R.id.sqrt, R.id.num4, R.id.num5, R.id.dot, R.id.del, R.id.e,
        R.id.num6, R.id.n_rt, R.id.num2, R.id.num3, R.id.num1, R.id.log, R.id.inv,
        R.id.sin, R.id.cos, R.id.tan, R.id.cot, R.id.num0, R.id.p_i, R.id.pow,
        R.id.add, R.id.perc, R.id.equal, R.id.exp, R.id.ans
    };
  public TextView inputView;
  public TextView resultView;
  public View rootView;
  public CalculatorViewModel viewModel;
  /**
   * Set true just before an '=' evaluation and false before each live one, then handed to
   * viewModel.onKey with the equation.
   */
  public boolean evaluating;
  /**
   * Tracks which label set the six function buttons show; only their text changes here, toggled by
   * the inv button.
   */
  public boolean inverseMode = false;
  public SpeechHelper speaker;
  public SharedPreferences prefs;
  public SharedPreferences historyPrefs;
  public boolean speakerEnabled;
  public ColorStateList defaultTextColors;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
      // Fetching the view model here means it exists before onViewCreated reads its outputs, and
      // its fragment-scoped store lets it outlive view recreation.
      super.onCreate(savedInstanceState);

      ViewModelStore store = getViewModelStore();
      ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
      CreationExtras extras = getDefaultViewModelCreationExtras();
      Objects.requireNonNull(factory, "factory");
      ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
      Class<CalculatorViewModel> modelClass = CalculatorViewModel.class;
      String qualifiedName = modelClass.getCanonicalName();
      // getCanonicalName returns null for local and anonymous classes, so no key could be built
      // for them.
      if (qualifiedName == null) {
          throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
      }
      // The view model is stored under a key built from its class name
      viewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), modelClass);
    }
  
  @Override
  public View onCreateView(LayoutInflater li, ViewGroup vg, Bundle savedInstanceState) {
    rootView = li.inflate(R.layout.fragment_keypad, vg, false);
    // A long press on delete goes to LongClickListener with kind 0, while a short press reaches
    // onClick.
    rootView.findViewById(R.id.del).setOnLongClickListener(new LongClickListener(this, 0));
    return rootView;
  }
  
  @Override
  public void onDestroyView() {
    // Undoes what onViewCreated set up; a listener left registered would run
    // onSharedPreferenceChanged after the view is gone, where requireView throws.
    super.onDestroyView();
    speaker.shutdown();
    prefs.unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onViewCreated(View v, Bundle savedInstanceState) {
    // Settings keys read in this class ("vib", "mode", "voice", "scale") live in the default
    // preferences, while the history store is a separate private file.
    prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
    prefs.registerOnSharedPreferenceChangeListener(this);
    historyPrefs = requireActivity().getSharedPreferences("history", Context.MODE_PRIVATE);
    speaker = new SpeechHelper();
    // start's return value decides whether the speaker button is shown; onSpeakerUnavailable can
    // clear it later.
    speakerEnabled = speaker.start(requireActivity(), this);
    inputView = v.findViewById(R.id.equation);
    resultView = v.findViewById(R.id.result);
    // Captured before the text watcher is attached, so it holds the colors the layout defines.
    defaultTextColors = resultView.getTextColors();
    resultView.addTextChangedListener(new CalculatorTextWatcher(this, 1));

    for (int id : buttonIds) {
        View button = v.findViewById(id);
        
        if (button == null) continue;
        
        button.setHapticFeedbackEnabled(prefs.getBoolean("vib", false));
        // The fragment itself handles every button and tells them apart by view id in onClick.
        button.setOnClickListener((View.OnClickListener) this);
        button.setOnTouchListener(new TouchFeedbackListener(button));
    }
    
    // Must run after speakerEnabled is set above, since it shows or hides the button from that
    // flag.
    updateSpeakerButton();

    FragmentManager registry = getParentFragmentManager();
    LifecycleOwner resultOwner = getViewLifecycleOwner();
    if (resultOwner == null) {
        throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
    }
    // Tying these listeners and observers to the view lifecycle drops them when the view is
    // destroyed, and the next onViewCreated registers fresh ones.
    registry.setFragmentResultListener("requestKey", resultOwner, new SelectionListener(this, 0));

    LiveData<String> primaryOutput = viewModel.primaryOutput;
    LifecycleOwner primaryOwner = getViewLifecycleOwner();
    if (primaryOwner == null) {
        throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
    }
	// Primary and secondary outputs share the SelectionListener class, told apart by kinds 1 and
	// 2; kind 0 handles the fragment result.
	primaryOutput.observe(primaryOwner, new SelectionListener(this, 1));
    LiveData<String> secondaryOutput = viewModel.secondaryOutput;
    LifecycleOwner secondaryOwner = getViewLifecycleOwner();
    if (secondaryOwner == null) {
        throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
    }
    secondaryOutput.observe(secondaryOwner, new SelectionListener(this, 2));
  }
  
  public void updateSpeakerButton() {
      // requireView throws when no view exists, so callbacks arriving after teardown are logged
      // here instead of crashing.
      try {
        ImageButton speakerBtn = requireView().findViewById(R.id.speaker);
        if (!speakerEnabled) {
          // INVISIBLE keeps the button's layout space, so neighbouring views do not shift when
          // speech becomes unavailable.
          speakerBtn.setVisibility(View.INVISIBLE);
        } else {
          speakerBtn.setVisibility(View.VISIBLE);
          speakerBtn.bringToFront();
          speakerBtn.setOnClickListener(new FragmentClickListener(this, 1));
        }
      } catch (Exception e) {
        Log.e("updateSpeaker", e.toString());
      }
    }
  
  @Override
  public void onSpeakerUnavailable() {
    speakerEnabled = false;
    updateSpeakerButton();
  }
  
  @Override
  public void onClick(View view) {
    // Preferences are read on every click, so a changed angle mode or voice setting applies to the
    // very next key.
    boolean useDegrees = prefs.getBoolean("mode", false);
    boolean speak = prefs.getBoolean("voice", false);
    String equation = inputView.getText().toString();
    ExpressionEvaluator evaluator = new ExpressionEvaluator(useDegrees);
    
    try {
      // With an empty equation '=' skips this branch and falls through to onKey like an ordinary
      // key.
      if (view.getId() == R.id.equal && !equation.isEmpty()) {
        if (speak) speaker.speak(getString(R.string.label_equals));
        
        evaluating = true;

        // The true flag marks a final evaluation; the two localized strings are handed over for
        // the view model's result messages.
        viewModel.evaluate(equation, evaluator, prefs, historyPrefs, true, getString(R.string.msg_too_large), getString(R.string.msg_no_val));
        
      } else if (view.getId() == R.id.ans) {
        if (speak) speaker.speak(getString(R.string.label_answer));
        
        viewModel.onAnswer(equation);
        
      } else if(view.getId() == R.id.exp) {
          if (speak) speaker.speak(getString(R.string.label_e_const));

          viewModel.onExp();
      } else if (view.getId() == R.id.n_rt) {
        String n = getString(R.string.label_n);
        String root = getString(R.string.label_root);

        viewModel.onNthRoot(equation, speak, speaker, n, root);
      } 
      else if (view.getId() == R.id.del) {
    	viewModel.onDelete(equation);
      } else if (view.getId() == R.id.fact) {
        if (speak) speaker.speak(getString(R.string.label_fact));

        viewModel.onFactorial(equation);

      } else if (view.getId() == R.id.dot) {
        if (speak) speaker.speak(getString(R.string.label_point));

        viewModel.onDot(equation);

      } else if(view.getId() == R.id.inv) {
          // Switch the function buttons between their normal and inverse labels
          if (!inverseMode) {
              ((Button) requireView().findViewById(R.id.sin)).setText("sin⁻¹");
              ((Button) requireView().findViewById(R.id.cos)).setText("cos⁻¹");
              ((Button) requireView().findViewById(R.id.tan)).setText("tan⁻¹");
              ((Button) requireView().findViewById(R.id.cot)).setText("cot⁻¹");
              ((Button) requireView().findViewById(R.id.log)).setText("ln");
              ((Button) requireView().findViewById(R.id.e)).setText("exp");
          } else {
              ((Button) requireView().findViewById(R.id.sin)).setText("sin");
              ((Button) requireView().findViewById(R.id.cos)).setText("cos");
              ((Button) requireView().findViewById(R.id.tan)).setText("tan");
              ((Button) requireView().findViewById(R.id.cot)).setText("cot");
              ((Button) requireView().findViewById(R.id.log)).setText("log");
              ((Button) requireView().findViewById(R.id.e)).setText("e");
          }
          // Flipped after relabeling, so the flag now matches the labels just set.
          inverseMode = !inverseMode;

      }   
      else {
        viewModel.onKey(view, equation, speak, speaker, evaluating);
      } 
    
      // Read again because the key may have changed the input, and the live preview must use the
      // new text.
      equation = inputView.getText().toString();
      util.MarqueeHelper.reselect(inputView);
      
      // Every key except '=' re-evaluates a non-empty input with the final flag false, so typing
      // "2", "+", "3" previews after each press.
      if (view.getId() != R.id.equal && !equation.isEmpty()) {
        ExpressionEvaluator evaluatorLive = new ExpressionEvaluator(useDegrees);
        evaluating = false;
        
        viewModel.evaluate(equation, evaluatorLive, prefs, historyPrefs, false, getString(R.string.msg_too_large), getString(R.string.msg_no_val));
      }
    } catch (Exception clickException) {
      resultView.setText("");
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Restarts the speech helper and re-reads whether it is available, then refreshes the button
    // to match.
    speaker.shutdown();
    speakerEnabled = speaker.start(requireActivity(), this);
    updateSpeakerButton();
  }
  
  @Override
  public void onSharedPreferenceChanged(SharedPreferences changedPrefs, String key) {
      // Haptic feedback is re-applied to every keypad button present in the view.
      if ("vib".equals(key)) {
        for (int id : buttonIds) {
          View button = requireView().findViewById(id);
          if (button != null) {
            button.setHapticFeedbackEnabled(prefs.getBoolean("vib", false));
          }
        }
      } else if ("scale".equals(key) || "mode".equals(key)) {
          String equation = inputView.getText().toString();
          boolean useDegrees = prefs.getBoolean("mode", false);

          if (!equation.isEmpty()) {
            ExpressionEvaluator evaluator = new ExpressionEvaluator(useDegrees);
            evaluating = false;

            viewModel.evaluate(equation, evaluator, prefs, historyPrefs, false, getString(R.string.msg_too_large), getString(R.string.msg_no_val));
          }
      }
  }
}
