/*
 * Plain mutable pixel rectangle; callers fill in right and bottom themselves.
 */
package com.bridero.speed.components;

final class MapRect{
    
    int x ; 
    int y ;
    int width ;
    int height ;
    int right ;
    int bottom ;
}
