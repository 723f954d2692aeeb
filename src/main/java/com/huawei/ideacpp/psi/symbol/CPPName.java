/*
 * Models a C++ name as an ordered array of segments, built from PSI elements, shown joined by
 * "::", compared segment by segment and written to and read from data streams. fromChildren walks
 * PSI children, and collectSegment maps each recognised element kind to a segment type, recursing
 * into template ids and qualified ids. Each segment's serialize writes an int type id (0 to 5)
 * before its payload, and deserializeSegment dispatches on that id, so the two must stay in step.
 * Operations such as concat, removePrefix and getParentName return new instances, and the
 * CPPRootName subclass marks names anchored at global scope.
 */
package com.huawei.ideacpp.psi.symbol;

import com.huawei.ideacpp.psi.CPPConversionFunctionId;
import com.huawei.ideacpp.psi.CPPDestructorId;
import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPLiteralOperatorId;
import com.huawei.ideacpp.psi.CPPOperatorFunctionId;
import com.huawei.ideacpp.psi.CPPQualifiedId;
import com.huawei.ideacpp.psi.CPPSimpleTemplateId;
import com.huawei.ideacpp.psi.CPPTemplateArgument;
import com.huawei.ideacpp.psi.CPPTemplateArgumentList;
import com.huawei.ideacpp.psi.CPPTemplateId;
import com.huawei.ideacpp.psi.CPPTemplateName;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.containers.ContainerUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPName {
    // all tokens except whitespace and the "operator" keyword itself
    private static TokenSet nonSpaceTokens = TokenSet.andNot(TokenSet.ANY, TokenSet.orSet(TokenSet.WHITE_SPACE, TokenSet.create(CPPElementTypes.operatorKeywordToken)));
    /**
     * Outermost scope first: a::b::c is stored as [a, b, c].
     */
    protected final NameSegment[] segments;

    /**
     * The array is stored without copying, so changing it afterwards changes this name.
     */
    protected CPPName(NameSegment[] segments) {
        this.segments = segments;
    }

    /**
     * Base names are relative; CPPRootName overrides this to true, and equals compares the flag.
     */
    public boolean isFromRoot() {
        return false;
    }

    /**
     * Folds left with concat, so a rooted first name stays rooted through CPPRootName's override;
     * an empty array gives null and a single name is returned unchanged.
     */
    public static CPPName concatAll(CPPName[] names) {
        return Arrays.stream(names).reduce(CPPName::concat).orElse(null);
    }

    public final int size() {
        return this.segments.length;
    }

    /**
     * A null argument returns this unchanged; otherwise a::b concat c gives a::b::c as a plain
     * CPPName, and the other name's root flag is ignored.
     */
    public CPPName concat(@Nullable CPPName another) {
        if (another == null) {
            return this;
        }
        NameSegment[] newSegments = Stream.concat(Arrays.stream(this.segments), Arrays.stream(another.segments)).toArray(NameSegment[]::new);
        return new CPPName(newSegments);
    }

    /**
     * The whole string becomes one SimpleSegment with no splitting, so "a::b" gives size 1 with
     * simple name "a::b".
     */
    public static CPPName fromString(String name) {
        String[] parts = {name};
        return new CPPName((NameSegment[]) ContainerUtil.map2Array(parts, NameSegment.class, SimpleSegment::new));
    }

    public static CPPName fromOperator(String op) {
        NameSegment[] segments = new NameSegment[1];
        segments[0] = new OperatorSegment(op);
        return new CPPName(segments);
    }

    /**
     * Always relative; may return null, as fromChildren does.
     */
    public static CPPName fromElements(PsiElement[] children) {
        return fromChildren(children, false);
    }

    /**
     * Children that match no known kind are skipped, and null is returned when none yields a
     * segment; with fromRoot the result is appended to ROOT, giving a CPPRootName.
     */
    public static CPPName fromChildren(PsiElement[] children, boolean fromRoot) {
        List<NameSegment> segments = new ArrayList<>();
        for (PsiElement child : children) {
            collectSegment(segments, child);
        }
        if (segments.isEmpty()) {
            return null;
        }
        CPPName result = new CPPName(segments.toArray(new NameSegment[0]));
        if (fromRoot) {
            return CPPRootName.ROOT.appendName(result);
        }
        return result;
    }

    /**
     * Appends zero or more segments for one PSI child, chosen by its concrete type.
     */
    private static void collectSegment(List<NameSegment> segments, PsiElement child) {
        if (child instanceof CPPIdentifier) {
            segments.add(new SimpleSegment(child.getText()));
        } else if (child instanceof CPPTemplateName) {
            segments.add(new SimpleSegment(child.getText()));
        } else if (child instanceof CPPTemplateId) {
            // Only the first segment built from the template id's own children is used as the base
            // name; the argument list, if present, is attached separately.
            NameSegment segment = fromChildren(child.getChildren(), false).segments[0];
            CPPTemplateArgumentList ta = ((CPPTemplateId) child).getTemplateArgumentList();
            if (ta != null) {
                segments.add(new TemplatedSegment(segment, ta.getTemplateArgumentList().toArray(new CPPTemplateArgument[0])));
            } else {
                segments.add(segment);
            }
        } else if (child instanceof CPPSimpleTemplateId) {
            CPPSimpleTemplateId templatedName = (CPPSimpleTemplateId) child;
            segments.add(new TemplatedSegment(new SimpleSegment(templatedName.getTemplateName().getText()), templatedName.getTemplateArgumentList().getTemplateArgumentList().toArray(new CPPTemplateArgument[0])));
        } else if (child instanceof CPPOperatorFunctionId) {
            // Joins the remaining token texts with no separator, so operator ( ) becomes "()" and
            // later prints as "operator()".
            ASTNode[] opChildren = child.getNode().getChildren(nonSpaceTokens);
            segments.add(new OperatorSegment(Arrays.stream(opChildren).map(ASTNode::getText).collect(Collectors.joining())));
        } else if (child instanceof CPPDestructorId) {
            PsiElement destructorIdent = ((CPPDestructorId) child).getIdent();
            // A destructor id without an identifier contributes no segment.
            if (destructorIdent != null) {
                segments.add(new DestructorSegment(destructorIdent.getText()));
            }
        } else if (child instanceof CPPLiteralOperatorId) {
            String text = child.getText();
            // the suffix follows the closing quote of the literal operator
            segments.add(new LiteralOperatorSegment(text.substring(text.lastIndexOf(34) + 1)));
        } else if (child instanceof CPPConversionFunctionId) {
            String text = child.getText();
            // skip the leading "operator" keyword
            segments.add(new ConversionFunctionSegment(text.substring(8).trim()));
        } else if (child instanceof CPPQualifiedId) {
            // Flattens the nested name, so a qualified a::b::c adds three segments in order.
            segments.addAll(Arrays.asList(fromChildren(child.getChildren(), false).segments));
        }
    }

    /**
     * When the last segment is templated, returns the name with that segment replaced by its base
     * plus the arguments: a::vector<int> becomes (a::vector, [int]). Otherwise returns this with
     * null arguments; earlier templated segments are left as they are.
     */
    public final TemplateSplitResult splitTemplate() {
        if (this.segments.length > 0) {
            NameSegment lastSegment = this.segments[this.segments.length - 1];
            if (lastSegment instanceof TemplatedSegment) {
                List<NameSegment> allSegments = new ArrayList<>(Arrays.asList(this.segments));
                TemplatedSegment templatedSegment = (TemplatedSegment) allSegments.remove(allSegments.size() - 1);
                allSegments.add(templatedSegment.name);
                return new TemplateSplitResult(new CPPName(allSegments.toArray(new NameSegment[0])), templatedSegment.templateArguments);
            }
        }
        return new TemplateSplitResult(this, null);
    }

    /**
     * Template arguments do not appear, because a TemplatedSegment prints only its base; the
     * leading "::" comes only from CPPRootName.toString.
     */
    public String getSimpleName() {
        return Arrays.stream(this.segments).map(NameSegment::getSimpleName).collect(Collectors.joining("::"));
    }

    @Override
    public String toString() {
        return getSimpleName();
    }

    @Nullable
    public final CPPName removePrefix(CPPName prefix) {
        if (prefix.segments.length >= this.segments.length) {
            return null;
        }
        for (int i = 0; i < prefix.segments.length; i++) {
            if (!this.segments[i].equals(prefix.segments[i])) {
                return null;
            }
        }
        NameSegment[] newSegments = Arrays.copyOfRange(this.segments, prefix.segments.length, this.segments.length);
        return new CPPName(newSegments);
    }

    @Nullable
    public final CPPName getParentName() {
        if (this.segments.length < 2) {
            return null;
        }
        NameSegment[] newSegments = Arrays.copyOfRange(this.segments, 0, this.segments.length - 1);
        return new CPPName(newSegments);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CPPName) || isFromRoot() != ((CPPName) other).isFromRoot() || !Arrays.equals(this.segments, ((CPPName) other).segments)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Arrays.stream(this.segments).mapToInt(Object::hashCode).sum();
    }

    /**
     * True if any segment is a destructor, not only the last one.
     */
    public boolean isDestructor() {
        return ContainerUtil.exists(this.segments, segment -> segment instanceof DestructorSegment);
    }

    /**
     * Writes the segment count, then each segment as a type-tagged record; the root flag is not
     * written, and deserializeRoot restores it on reading.
     */
    public final void serialize(@NotNull DataOutputStream out) throws IOException {
        out.writeInt(this.segments.length);
        for (NameSegment segment : this.segments) {
            segment.serialize(out);
        }
    }

    /**
     * Reads the count, then exactly that many tagged segments, and always returns a relative name.
     */
    public static CPPName deserialize(@NotNull DataInputStream in) throws IOException {
        NameSegment[] newSegments = new NameSegment[in.readInt()];
        for (int i = 0; i < newSegments.length; i++) {
            newSegments[i] = deserializeSegment(in);
        }
        return new CPPName(newSegments);
    }

    /**
     * The ids must match each segment's serialize; an unknown id throws
     * UnsupportedOperationException.
     */
    public static NameSegment deserializeSegment(@NotNull DataInputStream in) throws IOException {
        int typeId = in.readInt();
        if (typeId == 0) {
            return SimpleSegment.deserialize(in);
        }
        if (typeId == 1) {
            return OperatorSegment.deserialize(in);
        }
        if (typeId == 2) {
            return TemplatedSegment.deserialize(in);
        }
        if (typeId == 3) {
            return DestructorSegment.deserialize(in);
        }
        if (typeId == 4) {
            return LiteralOperatorSegment.deserialize(in);
        }
        if (typeId == 5) {
            return ConversionFunctionSegment.deserialize(in);
        }
        throw new UnsupportedOperationException("Cannot deserialize typeId " + typeId);
    }

    /**
     * Holds the target type of a conversion operator without the keyword; its type id is 5.
     */
    public static class ConversionFunctionSegment implements NameSegment {
        private String text;

        public ConversionFunctionSegment(@NotNull String name) {
            this.text = name;
        }

        @Override
        public String getSimpleName() {
            return "operator " + this.text;
        }

        @Override
        public final void serialize(@NotNull DataOutputStream out) throws IOException {
            out.writeInt(5);
            // writeUTF stores a length-prefixed modified UTF-8 string, limited to 65535 encoded
            // bytes.
            out.writeUTF(this.text);
        }

        public static NameSegment deserialize(DataInputStream in) throws IOException {
            return new ConversionFunctionSegment(in.readUTF());
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof ConversionFunctionSegment)) {
                return false;
            }
            return ((ConversionFunctionSegment) obj).text.equals(this.text);
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.text);
        }
    }

    /**
     * Holds a user-defined literal suffix; its type id is 4.
     */
    public static class LiteralOperatorSegment implements NameSegment {
        String text;

        public LiteralOperatorSegment(@NotNull String name) {
            this.text = name;
        }

        @Override
        public String getSimpleName() {
            // Text "_km" prints as operator ""_km.
            return "operator \"\"" + this.text;
        }

        @Override
        public final void serialize(@NotNull DataOutputStream out) throws IOException {
            out.writeInt(4);
            out.writeUTF(this.text);
        }

        public static NameSegment deserialize(DataInputStream in) throws IOException {
            return new LiteralOperatorSegment(in.readUTF());
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof LiteralOperatorSegment)) {
                return false;
            }
            return ((LiteralOperatorSegment) obj).text.equals(this.text);
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.text);
        }
    }

    /**
     * Holds the class name without the tilde; its type id is 3.
     */
    public static class DestructorSegment implements NameSegment {
        private String name;

        public DestructorSegment(@NotNull String name) {
            this.name = name;
        }

        @Override
        public String getSimpleName() {
            return "~" + this.name;
        }

        @Override
        public final void serialize(@NotNull DataOutputStream out) throws IOException {
            out.writeInt(3);
            out.writeUTF(this.name);
        }

        public static NameSegment deserialize(DataInputStream in) throws IOException {
            return new DestructorSegment(in.readUTF());
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof DestructorSegment)) {
                return false;
            }
            return ((DestructorSegment) obj).name.equals(this.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.name);
        }
    }

    /**
     * Wraps a base segment with its PSI template arguments; its type id is 2.
     */
    public static class TemplatedSegment implements NameSegment {
        @NotNull
        NameSegment name;
        /**
         * Null or empty when built by splitTemplate callers or by deserialize, which supplies an
         * empty array.
         */
        CPPTemplateArgument[] templateArguments;

        public TemplatedSegment(@NotNull NameSegment name, CPPTemplateArgument[] templateArguments) {
            this.name = name;
            this.templateArguments = templateArguments;
        }

        @Override
        public String getSimpleName() {
            return this.name.getSimpleName();
        }

        @Override
        public final void serialize(@NotNull DataOutputStream out) throws IOException {
            // Only the base segment is written, as its own tagged record; the PSI arguments are
            // not persisted.
            out.writeInt(2);
            this.name.serialize(out);
        }

        public static NameSegment deserialize(DataInputStream in) throws IOException {
            return new TemplatedSegment(CPPName.deserializeSegment(in), new CPPTemplateArgument[0]);
        }

        @Override
        public boolean equals(Object obj) {
            // Against another templated segment, compares the base and the arguments; against any
            // other segment, compares simple names only, so vector<int> equals a SimpleSegment
            // "vector".
            if (obj instanceof TemplatedSegment) {
                if (!((TemplatedSegment) obj).name.equals(this.name) || !Arrays.equals(this.templateArguments, ((TemplatedSegment) obj).templateArguments)) {
                    return false;
                }
                return true;
            } else if (!(obj instanceof NameSegment) || !((NameSegment) obj).getSimpleName().equals(this.name.getSimpleName())) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            return (this.name.hashCode() * 31) + Arrays.hashCode(this.templateArguments);
        }
    }

    /**
     * Pair returned by splitTemplate; templateArguments is null when the last segment was not
     * templated.
     */
    public static class TemplateSplitResult {
        public CPPName name;
        public CPPTemplateArgument[] templateArguments;

        public TemplateSplitResult(CPPName name, CPPTemplateArgument[] templateArguments) {
            this.name = name;
            this.templateArguments = templateArguments;
        }
    }

    /**
     * Holds an operator's symbol text; its type id is 1.
     */
    public static class OperatorSegment implements NameSegment {
        private String text;

        public OperatorSegment(String op) {
            // Trimming makes " + " and "+" equal, and serialized text is trimmed again on reading.
            this.text = op.trim();
        }

        @Override
        public String getSimpleName() {
            // No space is inserted: "+" prints as "operator+".
            return "operator" + this.text;
        }

        @Override
        public final void serialize(@NotNull DataOutputStream out) throws IOException {
            out.writeInt(1);
            out.writeUTF(this.text);
        }

        public static NameSegment deserialize(DataInputStream in) throws IOException {
            return new OperatorSegment(in.readUTF());
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof OperatorSegment) || !((OperatorSegment) obj).text.equals(this.text)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.text.hashCode();
        }
    }

    /**
     * Holds a plain identifier or template name; its type id is 0.
     */
    public static class SimpleSegment implements NameSegment {
        private String text;

        public SimpleSegment(String name) {
            this.text = name;
        }

        @Override
        public String getSimpleName() {
            return this.text;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof SimpleSegment) || !((SimpleSegment) obj).text.equals(this.text)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.text.hashCode();
        }

        @Override
        public final void serialize(@NotNull DataOutputStream out) throws IOException {
            out.writeInt(0);
            out.writeUTF(this.text);
        }

        public static NameSegment deserialize(DataInputStream in) throws IOException {
            return new SimpleSegment(in.readUTF());
        }
    }

    /**
     * Each serialize must write its type id first, matching the dispatch in deserializeSegment.
     */
    public interface NameSegment {
        String getSimpleName();

        void serialize(@NotNull DataOutputStream dataOutputStream) throws IOException;
    }
}
