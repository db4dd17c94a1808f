package app.currency;

import androidx.lifecycle.T_2;
import androidx.lifecycle.y_2;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class RatesViewModel extends T_2 {
    public y_2 dataSource;
    public ExecutorService executor;

    /** Reads currency rates from "Cube" elements; EUR is added with rate 1. */
    public static HashMap parseRates(XmlPullParser parser) throws IOException, XmlPullParserException {
        HashMap rates = new HashMap();
        int eventType = parser.getEventType();
        double rate = 0.0D;
        String currency = "";

        // Event types: 1 is END_DOCUMENT, 2 is START_TAG and 3 is END_TAG.
        while(eventType != 1) {
            String name = parser.getName();
            switch(eventType) {
                case 2:
                    // Only Cube elements with exactly two attributes carry a pair, e.g.
                    // currency="USD" rate="1.08" gives USD mapped to 1.08.
                    if ("Cube".equals(name) && parser.getAttributeCount() == 2) {
                        currency = parser.getAttributeValue((String)null, "currency");
                        rate = Double.parseDouble(parser.getAttributeValue((String)null, "rate"));
                    }
                    break;
                case 3:
                    if ("Cube".equals(name) && !currency.isEmpty()) {
                        rates.put(currency, rate);
                        // Reset so that the closing tag of an enclosing Cube does not store the
                        // pair again.
                        currency = "";
                    }
                    break;
            }

            eventType = parser.next();
        }

        // Added last, so any EUR entry from the input is overwritten.
        rates.put("EUR", 1.0);
        return rates;
    }
}
