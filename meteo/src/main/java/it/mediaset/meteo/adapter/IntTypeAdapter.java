/*
 * Gson adapter that reads a JSON value as an int, returning -99 for JSON null or an empty string
 * and wrapping unparsable text in a JsonSyntaxException; writing passes the Number straight to the
 * writer.
 */
package it.mediaset.meteo.adapter;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class IntTypeAdapter extends TypeAdapter<Number> {
    @Override
    public void write(JsonWriter out, Number value) throws IOException {
        out.value(value);
    }
    @Override
    public Number read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return -99;
        }
        try {
            String result = in.nextString();

            if("".equals(result)){
                return -99;
            }

            // Example: "12" gives 12, while "12.5" makes parseInt throw and so becomes a
            // JsonSyntaxException.
            return Integer.parseInt( result);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }
}
