/*
 * Names the twelve effects that the chooser listeners and quick run pass to applyEffect.
 */
package com.brabevex.kolrs;

public enum Effect {
    GRADUAL,
    AVANTGARDE,
    SQUARED,
    BLUR,
    RACING_STRIPES,
    GALAPAGOS,
    DOT_MATRIX,
    ROUNDABOUT,
    GLOW,
    TRIFECTA,
    SWIRL,
    VIGNETTE
}
