/* Stand-in for the module com.e1c.g5rt.utils.jackson, which no registry serves. */
package com.e1c.g5rt.utils.jackson;

import com.e1c.g5rt.bytes.ByteString;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

/** Writes a {@link ByteString} as a JSON binary value and reads it back. */
public final class CommonsTypesModule extends SimpleModule {

  public CommonsTypesModule() {
    super("CommonsTypesModule");
    addSerializer(new StdSerializer<>(ByteString.class) {
      @Override
      public void serialize(ByteString value, JsonGenerator generator, SerializerProvider provider)
          throws IOException {
        generator.writeBinary(value.toByteArray());
      }
    });
    addDeserializer(ByteString.class, new StdDeserializer<>(ByteString.class) {
      @Override
      public ByteString deserialize(JsonParser parser, DeserializationContext context)
          throws IOException {
        return ByteString.copyFrom(parser.getBinaryValue());
      }
    });
  }
}
