package ad.vendor;

/**
 * The name under which the vivo agents log; it is AdLog2, through android.util.Log.
 */
public class AdLogger extends AdLog2 {
}
