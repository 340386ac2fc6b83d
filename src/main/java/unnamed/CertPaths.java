/*
 * Holds the CA certificate path in a mutable static field, replaced at runtime.
 */
package unnamed;

public class CertPaths {
    public static String certPath = "/data/user/0/com.quabemex.androiddemo/cache/cacert.pem";
}
