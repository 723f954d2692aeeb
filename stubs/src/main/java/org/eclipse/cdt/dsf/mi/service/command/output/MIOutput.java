// Stand-in for Eclipse CDT's GDB/MI output model (bundle org.eclipse.cdt.dsf.gdb, not served by Maven Central).
package org.eclipse.cdt.dsf.mi.service.command.output;

/** One response of the debugger: the out-of-band records and the result record before a prompt. */
public class MIOutput {
    private final MIResultRecord resultRecord;
    private final MIOOBRecord[] oobRecords;

    public MIOutput() {
        this(null, new MIOOBRecord[0]);
    }

    public MIOutput(MIResultRecord resultRecord, MIOOBRecord[] oobRecords) {
        this.resultRecord = resultRecord;
        this.oobRecords = oobRecords == null ? new MIOOBRecord[0] : oobRecords;
    }

    public MIResultRecord getMIResultRecord() {
        return resultRecord;
    }

    public MIOOBRecord[] getMIOOBRecords() {
        return oobRecords;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (MIOOBRecord record : oobRecords) {
            sb.append(record).append('\n');
        }
        if (resultRecord != null) {
            sb.append(resultRecord).append('\n');
        }
        return sb.toString();
    }
}
