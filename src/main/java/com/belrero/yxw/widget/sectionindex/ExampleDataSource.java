/*
 * Builds fixed sample data for the section-index widget as a list of IndexItem entries, each an
 * ExampleContactItem with the same label.
 */
package com.belrero.yxw.widget.sectionindex;

import java.util.ArrayList;
import java.util.List;

public class ExampleDataSource {
    /**
     * Returns a new ArrayList of nine items on each call, so a caller may sort or change it
     * without affecting other callers.
     */
    public static List<IndexItem> getSampleContactList() {
        List<IndexItem> list = new ArrayList<IndexItem>();

        list.add(new ExampleContactItem("广州"));
        list.add(new ExampleContactItem("广州"));
        list.add(new ExampleContactItem("广州"));
        list.add(new ExampleContactItem("广州"));
        list.add(new ExampleContactItem("广州"));
        list.add(new ExampleContactItem("广州"));
        list.add(new ExampleContactItem("广州"));
        list.add(new ExampleContactItem("广州"));
        list.add(new ExampleContactItem("广州"));
        return list;
    }
}
