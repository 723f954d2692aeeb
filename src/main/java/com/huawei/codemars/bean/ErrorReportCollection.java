/*
 * Gathers the defects of one or more `ErrorReport` objects into a single list that can be
 * iterated, sized or read as a list. `merge` is the only method that adds defects: each call
 * appends the report's defects and replaces the summary strings with that report's values. After
 * several merges the summary fields therefore describe only the last report merged, while the
 * defect list holds all of them.
 */
package com.huawei.codemars.bean;

import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;

public class ErrorReportCollection implements Iterable<Defect> {
    private String filesCount;
    private String codeLines;
    private String timeCost;
    private String errorsCount;
    /**
     * Final and created empty, so iteration, `size` and `isEmpty` always work, even before any
     * `merge`.
     */
    private final List<Defect> defects = Lists.newArrayList();

    public ErrorReportCollection() {
    }

    public String getFilesCount() {
        return filesCount;
    }

    public void setFilesCount(String filesCount) {
        this.filesCount = filesCount;
    }

    public String getCodeLines() {
        return codeLines;
    }

    public void setCodeLines(String codeLines) {
        this.codeLines = codeLines;
    }

    public String getTimeCost() {
        return timeCost;
    }

    public void setTimeCost(String timeCost) {
        this.timeCost = timeCost;
    }

    public String getErrorsCount() {
        return errorsCount;
    }

    public void setErrorsCount(String errorsCount) {
        this.errorsCount = errorsCount;
    }


    /**
     * Hands out the internal list itself, so additions by the caller show up in `size`, `isEmpty`
     * and iteration.
     */
    public List<Defect> toList() {
        return defects;
    }

    @Override
    public Iterator<Defect> iterator() {
        return defects.iterator();
    }

    public int size() {
        return defects.size();
    }

    /**
     * The summary fields are overwritten, not summed: merging a report with "3" files and then one
     * with "5" leaves filesCount as "5", while the defects of both reports stay in the list.
     */
    public void merge(ErrorReport report) {
        this.codeLines = report.getCodeLines();
        this.filesCount = report.getFilesCount();
        this.timeCost = report.getTimeCost();
        this.errorsCount = report.getErrorsCount();
        for (Defect defect : report.getDefects()) {
            defects.add(defect);
        }
    }

    /**
     * Equivalent to `defects.isEmpty()`: an iterator with no next element means the list holds
     * nothing.
     */
    public boolean isEmpty() {
        Iterator<Defect> iterator = defects.iterator();
        return !iterator.hasNext();
    }

}
