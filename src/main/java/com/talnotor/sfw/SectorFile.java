/*
 * Holds a sector name, taken either directly or from a file's name, and orders instances by that
 * name so lists of sector files can be sorted.
 */
package com.talnotor.sfw;

import java.io.File;
import java.util.Comparator;

public class SectorFile implements Comparator<Object>
{
    private String sector;
    private File file;

    public SectorFile(final String sector) {
        this.sector = sector;
    }

    /**
     * For "SectorAlpha_2.txt", the cut at '_' gives "SectorAlpha", and removing the first six
     * characters leaves "Alpha". Names shorter than six characters before the cut throw
     * StringIndexOutOfBoundsException.
     */
    public SectorFile(final File f) {
        this.file = f;
        // The sector name ends at the first '_', or else at the first '.'
        int index = f.getName().indexOf('_');
        if (index < 0) {
            index = f.getName().indexOf('.');
            if (index < 0) {
                this.sector = f.getName();
            } else {
                this.sector = f.getName().substring(0, index);
            }
        } else {
            this.sector = f.getName().substring(0, index);
        }
        this.sector = this.sector.substring("Sector".length());
    }

    @Override
    public String toString() {
        return "Sector " + this.sector;
    }

    public String getSector() {
        return this.sector;
    }

    public void setSector(final String sector) {
        this.sector = sector;
    }

    public File getFile() {
        return this.file;
    }

    public void setFile(final File file) {
        this.file = file;
    }

    /**
     * Non-SectorFile arguments sort first. Names compare as plain strings, so "10" sorts before
     * "9".
     */
    @Override
    public int compare(final Object first, final Object second) {
        if (!(first instanceof SectorFile)) {
            return -1;
        }
        if (!(second instanceof SectorFile)) {
            return 1;
        }
        final SectorFile sf1 = (SectorFile) first;
        final SectorFile sf2 = (SectorFile) second;
        return sf1.getSector().compareTo(sf2.getSector());
    }
}
