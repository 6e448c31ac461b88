// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a record codec from field codecs and a constructor.
package com.mojang.serialization.codecs;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import com.google.gson.JsonObject;
import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    /** The kind of record codec builders for records of type O. */
    public static final class Mu<O> {
    }

    final Function<O, F> getter;
    final Function<JsonObject, DataResult<F>> decoder;
    final BiConsumer<O, JsonObject> encoder;

    private RecordCodecBuilder(Function<O, F> getter, Function<JsonObject, DataResult<F>> decoder,
                               BiConsumer<O, JsonObject> encoder) {
        this.getter = getter;
        this.decoder = decoder;
        this.encoder = encoder;
    }

    /** One field of the record: read with the getter, coded with the map codec. */
    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec::decode, (o, out) -> codec.encode(getter.apply(o), out));
    }

    public static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) {
        return (RecordCodecBuilder<O, F>) box;
    }

    /**
     * The codec reads and writes Gson JSON objects only, where DataFixerUpper's record codecs work
     * with any DynamicOps format.
     */
    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> b = unbox(builder.apply(new Instance<>()));
        return new MapCodec<O>() {
            @Override
            public DataResult<O> decode(JsonObject input) {
                return b.decoder.apply(input);
            }

            @Override
            public void encode(O value, JsonObject output) {
                b.encoder.accept(value, output);
            }
        }.codec();
    }

    public static final class Instance<O> implements Applicative<RecordCodecBuilder.Mu<O>, Instance.Mu<O>> {
        public static final class Mu<O> {
        }

        /**
         * Only one-field and six-field group overloads exist here, while DataFixerUpper's Instance
         * offers group for every count up to sixteen fields.
         */
        public <T1> Products.P1<RecordCodecBuilder.Mu<O>, T1> group(App<RecordCodecBuilder.Mu<O>, T1> t1) {
            return new Products.P1<>(t1);
        }

        public <T1, T2, T3, T4, T5, T6> Products.P6<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4, T5, T6> group(
                App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2,
                App<RecordCodecBuilder.Mu<O>, T3> t3, App<RecordCodecBuilder.Mu<O>, T4> t4,
                App<RecordCodecBuilder.Mu<O>, T5> t5, App<RecordCodecBuilder.Mu<O>, T6> t6) {
            return new Products.P6<>(t1, t2, t3, t4, t5, t6);
        }

        /** Decodes every part in order and applies f; encodes every part. */
        @Override
        public <R> App<RecordCodecBuilder.Mu<O>, R> combine(List<? extends App<RecordCodecBuilder.Mu<O>, ?>> apps,
                                                             Function<Object[], R> f) {
            List<RecordCodecBuilder<O, ?>> parts = new ArrayList<>();
            for (App<RecordCodecBuilder.Mu<O>, ?> a : apps) parts.add((RecordCodecBuilder<O, ?>) a);
            return new RecordCodecBuilder<O, R>(o -> {
                Object[] values = new Object[parts.size()];
                for (int i = 0; i < values.length; i++) values[i] = parts.get(i).getter.apply(o);
                return f.apply(values);
            }, json -> {
                Object[] values = new Object[parts.size()];
                for (int i = 0; i < values.length; i++) {
                    DataResult<?> r = parts.get(i).decoder.apply(json);
                    // Decoding stops at the first field that fails and reports only that field's
                    // message. DataFixerUpper's builder goes on and joins the messages of all
                    // failing fields.
                    if (r.result().isEmpty()) return DataResult.error(r.errorMessage().orElse("missing value"));
                    values[i] = r.result().get();
                }
                return DataResult.success(f.apply(values));
            }, (o, out) -> parts.forEach(p -> p.encoder.accept(o, out)));
        }
    }
}
