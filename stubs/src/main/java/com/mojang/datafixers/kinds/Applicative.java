// Stand-in for DataFixerUpper's Applicative: combines several apps into one app of a function's result.
package com.mojang.datafixers.kinds;

import java.util.List;
import java.util.function.Function;

public interface Applicative<F, Mu> {
    /** The app whose value is f applied to the values of the given apps, in order. */
    <R> App<F, R> combine(List<? extends App<F, ?>> apps, Function<Object[], R> f);
}
