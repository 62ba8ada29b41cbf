/*
 * Immutable record of cached session settings in which any field may be null. equals, hashCode and
 * toString each use all five fields, so two instances are equal exactly when every field matches,
 * with a null only matching a null.
 */
package app.sessionconfig;

import kotlin.jvm.internal.Intrinsics;

public final class SessionConfigs {

    public final Boolean sessionEnabled;
    public final Double samplingRate;
    /**
     * An Integer here, whereas SessionConfigSource exposes the restart timeout as a Duration.
     */
    public final Integer restartTimeout;
    public final Integer cacheDuration;
    public final Long cacheUpdatedTime;

    public SessionConfigs(Boolean sessionEnabled, Double samplingRate, Integer restartTimeout,
            Integer cacheDuration, Long cacheUpdatedTime) {
        this.sessionEnabled = sessionEnabled;
        this.samplingRate = samplingRate;
        this.restartTimeout = restartTimeout;
        this.cacheDuration = cacheDuration;
        this.cacheUpdatedTime = cacheUpdatedTime;
    }

    @Override
    public boolean equals(Object o) {
        SessionConfigs sessionConfigs;
        if (this == o) {
            return true;
        }

        // The class is final, so no subclasses exist and instanceof works as an exact type check.
        boolean equals = (o instanceof SessionConfigs);
        if (!equals) {
            return false;
        }

        sessionConfigs = ((SessionConfigs) o);

        // areEqual handles nulls, so two null fields count as equal and a null never equals a set
        // value.
        if (!Intrinsics.areEqual(this.sessionEnabled, sessionConfigs.sessionEnabled)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.samplingRate, sessionConfigs.samplingRate)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.restartTimeout, sessionConfigs.restartTimeout)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cacheDuration, sessionConfigs.cacheDuration)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cacheUpdatedTime, sessionConfigs.cacheUpdatedTime)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        Boolean enabled = this.sessionEnabled;
        int lastHash = 0;
        // Uses 31-multiplier chaining with 0 for null fields; for example, all fields null gives
        // 0, and only sessionEnabled TRUE gives 1231 * 31^4 = 1136854351.
        int hash1 = (enabled == null ? 0 : enabled.hashCode()) * 31;
        Double rate = this.samplingRate;
        int hash2 = (hash1 + (rate == null ? 0 : rate.hashCode())) * 31;
        Integer timeout = this.restartTimeout;
        int hash3 = (hash2 + (timeout == null ? 0 : timeout.hashCode())) * 31;
        Integer duration = this.cacheDuration;
        int hash4 = (hash3 + (duration == null ? 0 : duration.hashCode())) * 31;
        Long updatedTime = this.cacheUpdatedTime;
        if (updatedTime != null) {
            lastHash = updatedTime.hashCode();
        }
        // The last field is added with no final multiply, so it contributes its hash unscaled.
        return hash4 + lastHash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SessionConfigs(sessionEnabled=");
        sb.append(this.sessionEnabled);
        // Labels read sessionSamplingRate and sessionRestartTimeout, not the field names.
        sb.append(", sessionSamplingRate=");
        sb.append(this.samplingRate);
        sb.append(", sessionRestartTimeout=");
        sb.append(this.restartTimeout);
        sb.append(", cacheDuration=");
        sb.append(this.cacheDuration);
        sb.append(", cacheUpdatedTime=");
        sb.append(this.cacheUpdatedTime);
        sb.append(')');
        return sb.toString();
    }
}
