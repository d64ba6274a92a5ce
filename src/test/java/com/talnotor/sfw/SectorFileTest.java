/*
 * Tests that a SectorFile's text is "Sector" followed by the number taken from its file name, with
 * the part after an underscore or dot dropped. It also tests that sorting compares this text,
 * which puts 10 and 12 before 9 and puts any non-SectorFile object first.
 */
package com.talnotor.sfw;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SectorFileTest
{
    @Test
    public void sectorFilesAreNamedFromTheFileNameAndSortedAsText() {
        final List<Object> files = new ArrayList<Object>();
        for (final String name : new String[] {"Sector9.txt", "Sector12_a.txt", "Sector10"}) {
            files.add(new SectorFile(new File("maps", name)));
        }
        files.add("not a sector");
        // The SectorFile built from "1" serves only as the comparator for this sort.
        files.sort(new SectorFile("1"));
        assertEquals("[not a sector, Sector 10, Sector 12, Sector 9]", files.toString());
    }

    @Test(expected = StringIndexOutOfBoundsException.class)
    public void aNameShorterThanTheSectorPrefixThrows() {
        // "Sec.txt" is shorter than the "Sector" prefix, so reading the name runs past its end.
        new SectorFile(new File("Sec.txt"));
    }
}
