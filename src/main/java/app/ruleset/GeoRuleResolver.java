/*
 * Declares a continuation-passing lookup of the session geo rule for a given controller id.
 */
package app.ruleset;

import com.usercentrics.sdk.v2.ruleset.data.SessionGeoRule;

import hp.d_2;

import kj.l_2;

public interface GeoRuleResolver {

    Object resolveSessionGeoRule(String controllerId, d_2<? super SessionGeoRule> continuation) throws l_2;
}
