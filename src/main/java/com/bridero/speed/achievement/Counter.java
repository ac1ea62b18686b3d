/*
 * Mutable int holder that lets several callers update one shared count.
 */
package com.bridero.speed.achievement;

public final class Counter {
    public int value;
}
