/*
 * Stands in for the water tracker's host licence check. Its list of approved host packages is
 * not in the project, so it approves no host: the water tracker's splash and main screens refuse
 * to run, as their code says.
 */
package m2;

public final class HostVerifier {
    public static boolean isApprovedHost(String packageName) {
        return false;
    }
}
