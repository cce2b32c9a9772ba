/*
 * Resolves the geo rule for a session by combining a rule set with the user's location. The rule
 * set repository returns both the rule set and a location. When that location reports c() as true,
 * the location repository's stored data is used instead, and l_2 is thrown if that gives no usable
 * location. findMatchingRule then picks a rule, and the result falls back to the rule set's
 * default values when nothing matches.
 */
package app.ruleset;

import com.usercentrics.sdk.v2.location.data.LocationData;
import com.usercentrics.sdk.v2.location.data.UsercentricsLocation;
import com.usercentrics.sdk.v2.ruleset.data.GeoRule;
import com.usercentrics.sdk.v2.ruleset.data.RuleSet;
import com.usercentrics.sdk.v2.ruleset.data.SessionGeoRule;

import hp.d_2;

import kj.l_2;

import qp.s_2;

public final class GeoRuleResolverImpl implements GeoRuleResolver {

    private final rm.a_2 ruleSetRepository;

    private final nm.a_2 locationRepository;

    public GeoRuleResolverImpl(rm.a_2 ruleSetRepository,
                               nm.a_2 locationRepository) {
        s_2.f(ruleSetRepository, "ruleSetRepository");
        s_2.f(locationRepository, "locationRepository");
        this.ruleSetRepository = ruleSetRepository;
        this.locationRepository = locationRepository;
    }

    @Override
    public Object resolveSessionGeoRule(String controllerId, d_2<? super SessionGeoRule> continuation) throws l_2 {
        dp.s_2<RuleSet, UsercentricsLocation> pair = this.ruleSetRepository.g(controllerId);
        UsercentricsLocation location = pair.d();
        if (location.c()) {
            LocationData data = this.locationRepository.b();
            location = data != null ? data.a() : null;
            // A location from the second repository is rejected by the same c() test as the first
            // one, so the rule search always receives a location that failed the test.
            if (location == null || location.c()) {
                throw new l_2("Unable to find user current location.", null, 2, null);
            }
        }

        RuleSet ruleSet = pair.c();
        GeoRule ruleResolved = this.findMatchingRule(ruleSet, location);
        // With no match, both leading fields come from ruleSet.a(); with a match, the first comes
        // from the rule and the second is false.
        return new SessionGeoRule(ruleResolved == null ? ruleSet.a().b() : ruleResolved.b(),
                ruleResolved == null ? ruleSet.a().a() : false, location);
    }

    private final GeoRule findMatchingRule(RuleSet ruleSet, UsercentricsLocation location) {
        Iterable rules = ruleSet.b();
        // Rules containing location.b() take precedence over rules containing location.a().
        for (Object element : rules) {
            GeoRule rule = (GeoRule) element;
            if (rule.a().contains(location.b())) {
                return rule;
            }
        }
        // This second pass runs only when no rule contained location.b(), so a rule listing only
        // location.a() is picked only as a fallback.
        for (Object element : rules) {
            GeoRule rule = (GeoRule) element;
            if (rule.a().contains(location.a())) {
                return rule;
            }
        }
        return null;
    }
}
