package com.peldevo.dli;

public class ASTextHolder {
    
    public ASText value;
    
    // Constructor - creates a null pointer.
    public ASTextHolder () {}
    
    // Constuctor - creates a pointer with address.
    // The address should always be returned by an API call that 
    // allocates an opaque data structure.
    public ASTextHolder (ASText value) {
        this.value = value;
        }
    
    // Returns the value or null pointer
    public ASText getValue () {
        // May return null. Nothing in this class allocates the text.
        return value;
        }
    }
