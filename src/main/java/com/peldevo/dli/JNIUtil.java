package com.peldevo.dli;

/**
 * This interface provides means to implement the java.lang.Class.forName() or equivalent method to load a JNI class.
 *
 */
public interface JNIUtil {
    
    /**
     * Loads the requested class.
     * 
     * @param className A complete name of the class
     * @return An instance of java.lang.Class that corresponds to the provided name
     */
    public Class classForName (String className);
    
    }
