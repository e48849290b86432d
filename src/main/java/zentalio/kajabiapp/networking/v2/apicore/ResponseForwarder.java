/*
 * Forwards a result to another ResultCallback after mapping it to a new result code picked by the
 * mode fixed at construction. Modes 0, 1 and 2 forward the result when reason is 1, and null
 * otherwise. Mode 3 always sends Boolean.TRUE. Any other mode expects a reason of 7308 with a
 * non-empty string, which it stores through SiteUtils.setCookie before forwarding.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import app.util.ResultCallback;
import app.util.StringUtils;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.misc.SiteUtils;

                    public final class ResponseForwarder implements ResultCallback {
                        public final int mode;
                        public final ResultCallback target;

                        @Override
                        public final void onResult(Object result, int reason) {
                            switch (mode) {
                                case 1:
                                    if (target == null) return;
                                    // The cast needs a CommunityComment or null when reason is 1;
                                    // any other type throws ClassCastException.
                                    if (reason == 1) target.onResult((CommunityComment) result, 7419);
                                    else target.onResult(null, 7417);
                                    return;
                                case 2:
                                    if (target == null) return;
                                    if (reason == 1) target.onResult(result, 7416);
                                    else target.onResult(null, 7417);
                                    return;
                                case 3:
                                    // target is called without a null check here, so this mode
                                    // needs a non-null callback.
                                    target.onResult(Boolean.TRUE, 7478);
                                    return;
                                default:
                                    // Any mode other than 0 to 3 lands here. A 7308 reason with a
                                    // non-empty string saves it as the cookie and forwards it;
                                    // anything else forwards null with 7301. target must be
                                    // non-null on both paths.
                                    ResultCallback t = target;
                                    if (reason == 7308) {
                                        String value = (String) result;
                                        if (!StringUtils.isNullOrEmpty(value)) {
                                            SiteUtils.setCookie(value);
                                            t.onResult(value, 7308);
                                            return;
                                        }
                                    }
                                    t.onResult(null, 7301);
                                    return;
                                // Although it follows default, case 0 still matches mode 0, since
                                // a switch picks the labelled case regardless of order.
                                case 0:
                                    if (target == null) return;
                                    if (reason == 1) target.onResult(result, 7435);
                                    else target.onResult(null, 7301);
                                    return;
                            }
                        }

                        public ResponseForwarder(ResultCallback cb, int kind) {
                            mode = kind;
                            // Every branch assigns cb, so the kind changes only mode, not target.
                            switch (kind) {
                                case 1:
                                    target = cb;
                                    return;
                                case 2:
                                    target = cb;
                                    return;
                                case 3:
                                    target = cb;
                                    return;
                                default:
                                    target = cb;
                                    return;
                            }
                        }
                    }
