/*
 * Declares a single no-argument update callback for implementers.
 */
package com.bridero.speed.callbacks;

public interface Updatable {

    public void update() ;
}
