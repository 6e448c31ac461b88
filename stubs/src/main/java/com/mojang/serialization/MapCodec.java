// Stand-in for DataFixerUpper's MapCodec: decodes a value from the fields of a JSON object.
package com.mojang.serialization;

import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public abstract class MapCodec<A> {
    public abstract DataResult<A> decode(JsonObject input);

    public abstract void encode(A value, JsonObject output);

    /** This field as part of a record codec, read from the record with the getter. */
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    /** A codec for a whole JSON object. */
    public Codec<A> codec() {
        return Codec.of(j -> j.isJsonObject() ? decode(j.getAsJsonObject()) : DataResult.error("Not an object: " + j),
                (A v) -> {
                    JsonObject o = new JsonObject();
                    encode(v, o);
                    return (JsonElement) o;
                });
    }
}
