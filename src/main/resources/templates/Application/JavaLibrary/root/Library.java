/*
 * Template for an empty Java library class with the generated name.
 */
package ${packageName};

public class ${className} {
}
