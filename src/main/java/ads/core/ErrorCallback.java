/*
 * Final subclass of q20 that adds no members.
 */
package ads.core;

import q5.q20;

public final class ErrorCallback extends q20 {
}
