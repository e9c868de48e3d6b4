package br.com.dordazo.http;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Date;
import java.util.TimeZone;

/**
 * Writes a Date as a JSON number of epoch milliseconds, shifted by the device's default time zone
 * offset; the reverse of CustomDateDeserializer.
 */
public class CustomDateSerializer extends JsonSerializer<Date> {

    @Override
    public void serialize(Date date, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        long time = date.getTime();
        // Adds the zone offset that the deserializer subtracts. For example, in UTC-3, 11800000
        // becomes 11800000 - 10800000 = 1000000.
        jsonGenerator.writeNumber(time + TimeZone.getDefault().getOffset(time));
    }
}
