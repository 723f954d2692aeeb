/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.frame.XValueChildrenList (not in Debian's
 * 183 jars): named values and groups, in order, handed to a composite node.
 */
package com.intellij.xdebugger.frame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XValueChildrenList {
    public static final XValueChildrenList EMPTY = new XValueChildrenList(Collections.emptyList(), Collections.emptyList(),
        Collections.emptyList(), Collections.emptyList());

    private final List<String> names;
    private final List<XValue> values;
    private final List<XValueGroup> topGroups;
    /**
     * Nothing in this stub adds to or reads this list, unlike the platform class, which has
     * addBottomGroup and getBottomGroups for the groups shown after the values.
     */
    private final List<XValueGroup> bottomGroups;

    public XValueChildrenList() {
        this(10);
    }

    public XValueChildrenList(int initialCapacity) {
        this(new ArrayList<>(initialCapacity), new ArrayList<>(initialCapacity), new ArrayList<>(), new ArrayList<>());
    }

    private XValueChildrenList(List<String> names, List<XValue> values, List<XValueGroup> topGroups,
                               List<XValueGroup> bottomGroups) {
        this.names = names;
        this.values = values;
        this.topGroups = topGroups;
        this.bottomGroups = bottomGroups;
    }

    public void add(String name, XValue value) {
        names.add(name);
        values.add(value);
    }

    public void add(XNamedValue value) {
        add(value.getName(), value);
    }

    public void addTopGroup(XValueGroup group) {
        topGroups.add(group);
    }

    public int size() {
        return names.size();
    }

    public String getName(int i) {
        return names.get(i);
    }

    public XValue getValue(int i) {
        return values.get(i);
    }

    public List<XValueGroup> getTopGroups() {
        return topGroups;
    }

    @Override
    public String toString() {
        return names.toString();
    }
}
