/*
 * Fetches currency rates as XML and exposes them as LiveData. fetchRates runs the download and the
 * parsing on one background thread. parseRates turns the Cube elements into a map from code to
 * rate. The map is posted to dataSource, where observers receive it on the main thread.
 */
package app.currency;

import android.util.Log;
import android.util.Xml;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class RatesViewModel extends ViewModel {
    /** The rates by currency code (HashMap of String to Double), posted once a fetch succeeds. */
    public MutableLiveData<HashMap> dataSource = new MutableLiveData<>();
    /**
     * There is a single worker thread, so overlapping fetchRates calls run one after another and
     * post in call order.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Fetches the rates XML at url off the main thread and posts what parseRates reads from it. */
    public void fetchRates(String url) {
        // Any failure, such as a network error, a missing body, bad XML or a rate that is not a
        // number, is logged and nothing is posted, so observers keep the previous value.
        executor.execute(() -> {
            try {
                String xml = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(xml));
                // postValue is needed because this code runs off the main thread.
                dataSource.postValue(parseRates(parser));
            } catch (Exception e) {
                Log.e("RATES", e.toString());
            }
        });
    }

    @Override
    protected void onCleared() {
        // New fetches are refused after this; a fetch already running is not interrupted.
        executor.shutdown();
    }

    /** Reads currency rates from "Cube" elements; EUR is added with rate 1. */
    public static HashMap parseRates(XmlPullParser parser) throws IOException, XmlPullParserException {
        HashMap rates = new HashMap();
        int eventType = parser.getEventType();
        double rate = 0.0D;
        String currency = "";

        while(eventType != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            switch(eventType) {
                case XmlPullParser.START_TAG:
                    // Only Cube tags with exactly two attributes carry a rate. For example, <Cube
                    // currency="USD" rate="1.1"/> sets currency to USD and rate to 1.1.
                    if ("Cube".equals(name) && parser.getAttributeCount() == 2) {
                        currency = parser.getAttributeValue((String)null, "currency");
                        rate = Double.parseDouble(parser.getAttributeValue((String)null, "rate"));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // The closing tag of that element stores USD→1.1 and resets currency, so the
                    // end tags of enclosing Cube elements find it empty and add nothing. A
                    // repeated code keeps its last rate.
                    if ("Cube".equals(name) && !currency.isEmpty()) {
                        rates.put(currency, rate);
                        currency = "";
                    }
                    break;
            }

            eventType = parser.next();
        }

        // EUR is put last, so it is always 1.0 even if the feed listed it.
        rates.put("EUR", 1.0);
        return rates;
    }
}
