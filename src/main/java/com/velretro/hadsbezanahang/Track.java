package com.velretro.hadsbezanahang;

import java.io.Serializable;

/**
 * One clip. singerId is compared in guess mode 0 and title in mode 1.
 */
public class Track implements Serializable {
	
	protected String singerId;
	protected String folder;
	protected String fileName;
	protected String singer;
	protected String title;
    boolean played;
    /**
     * Tracks marked excluded are left out of the candidates.
     */
    boolean excluded;
}
