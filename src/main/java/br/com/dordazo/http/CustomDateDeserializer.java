/*
 * Reads a JSON number as epoch milliseconds and shifts it by the device's default time zone offset
 * at that instant. A value that cannot be converted to a long is read as 0.
 */
package br.com.dordazo.http;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Date;
import java.util.TimeZone;

public class CustomDateDeserializer extends JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        JsonNode node = jsonParser.getCodec().readTree(jsonParser);
        long time = node.asLong();
        TimeZone timeZone = TimeZone.getDefault();
        // The offset is subtracted. In a zone at UTC-3, getOffset returns -10 800 000, so the
        // stored date ends up 10 800 000 ms (three hours) later than the raw value.
        long timezoned = time - timeZone.getOffset(time);
        return new Date(timezoned);
    }
}
