/*
 * Checks the launcher screen as Start.screen prints it from the activity that launch() gives: a
 * header line, then one line for each of twenty categories, in the listed order.
 */
package com.eldanix.withtedtalks;

import static org.junit.Assert.assertEquals;

import com.eldanix.AppTest;

import org.junit.Test;

import standin.Start;

public class StartTest extends AppTest {

    @Test
    public void launcherShowsTheCategoriesUnderTheHeader() {
        String[] lines = Start.screen(launch().getWindow().getDecorView()).split("\n");
        String[] categories = {"MOST-WATCHED", "LEADERS", "BUSINESS", "ENTERTAINMENT", "ANIMALS",
                "NATURE", "FEMINISM", "ARCHITECTURE", "BEAUTY", "SPORTS", "MEMORY", "CREATIVITY",
                "WORDS, WORDS", "HEALTH & MEDICINE", "MENTAL HEALTH", "ART AND DESIGN",
                "RELATIONSHIPS", "ADVENTURE & TRAVEL", "SOCIAL ISSUES", "GLOBAL ISSUES"};
        assertEquals("Learn English with TED Talks", lines[0]);
        for (int i = 0; i < categories.length; i++) {
            // Each row prints an image marker and then the title, each followed by two spaces, and
            // the line's trailing spaces are trimmed, giving "[image]  MOST-WATCHED".
            assertEquals("[image]  " + categories[i], lines[i + 1]);
        }
    }
}
