package com.huawei.ideacpp.psi.query;

/**
 * C++访问级别，从最宽到最严排列
 */
public enum AccessSpecifier {
    PUBLIC,
    PROTECTED,
    PRIVATE;

    /**
     * 两个级别中较宽的一个
     *
     * @param other 另一个级别
     * @return PUBLIC优先于PROTECTED，PROTECTED优先于PRIVATE
     */
    public AccessSpecifier laxest(AccessSpecifier other) {
        return other.ordinal() < ordinal() ? other : this;
    }

    /**
     * 以本级别观察时，能否看到某个访问段
     *
     * @param section 成员所在访问段的级别
     * @return PRIVATE看到全部，PROTECTED看到PUBLIC和PROTECTED，PUBLIC只看到PUBLIC
     */
    public boolean canSee(AccessSpecifier section) {
        return section.ordinal() <= ordinal();
    }
}
