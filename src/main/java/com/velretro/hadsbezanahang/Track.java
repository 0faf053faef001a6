package com.velretro.hadsbezanahang;

import java.io.Serializable;

/**
 * One clip. key is compared in guess mode 0 and answerText in mode 1.
 */
public class Track implements Serializable {
	
	protected String key;
	protected String folder;
	protected String fileName;
	protected String questionText;
	protected String answerText;
    boolean played;
    /**
     * Tracks marked excluded are left out of the candidates.
     */
    boolean excluded;
}
