// Stand-in for DataFixerUpper's Codec: decodes a value from JSON and encodes it back.
package com.mojang.serialization;

import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public interface Codec<A> {
    Codec<String> STRING = of(j -> j.isJsonPrimitive() && j.getAsJsonPrimitive().isString()
            ? DataResult.success(j.getAsString()) : DataResult.error("Not a string: " + j), JsonPrimitive::new);
    Codec<Integer> INT = of(j -> j.isJsonPrimitive() && j.getAsJsonPrimitive().isNumber()
            ? DataResult.success(j.getAsInt()) : DataResult.error("Not a number: " + j), v -> new JsonPrimitive(v));

    DataResult<A> parse(JsonElement input);

    DataResult<JsonElement> encodeStart(A value);

    /** A codec from a decode and an encode function. */
    static <A> Codec<A> of(Function<JsonElement, DataResult<A>> decoder, Function<A, JsonElement> encoder) {
        return new Codec<>() {
            @Override
            public DataResult<A> parse(JsonElement input) {
                return decoder.apply(input);
            }

            @Override
            public DataResult<JsonElement> encodeStart(A value) {
                return DataResult.success(encoder.apply(value));
            }
        };
    }

    /** The value under a required field of a JSON object. */
    default MapCodec<A> fieldOf(String name) {
        return optional(name, null);
    }

    /** The value under a field, or the default when the field is absent. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optional(name, defaultValue);
    }

    private MapCodec<A> optional(String name, A defaultValue) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public DataResult<A> decode(JsonObject input) {
                if (!input.has(name)) {
                    return defaultValue != null ? DataResult.success(defaultValue) : DataResult.error("No key " + name);
                }
                DataResult<A> r = self.parse(input.get(name));
                return r.errorMessage().isPresent() ? DataResult.error(name + ": " + r.errorMessage().get()) : r;
            }

            @Override
            public void encode(A value, JsonObject output) {
                self.encodeStart(value).result().ifPresent(j -> output.add(name, j));
            }
        };
    }
}
