/* Plain stand-in for the Luban image compression library (not served): decides whether a path is compressed. */
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
