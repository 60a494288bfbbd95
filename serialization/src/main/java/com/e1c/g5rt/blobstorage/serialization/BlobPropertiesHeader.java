/*
 * Maps BlobProperties to and from the JSON properties object of a blob header. Export wraps
 * existing properties and reads them through the annotated getters, each of which returns null for
 * a default value. Import goes through the public constructor, which turns each null or missing
 * field back into the same default before building BlobProperties with the builder, so defaults
 * survive a round trip.
 */
package com.e1c.g5rt.blobstorage.serialization;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.blobstorage.api.BlobProperties;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.threeten.bp.Duration;

/**
 * Blob properties header is used for properties serialization/deserialization.
 * Business object {@link BlobProperties} has complex validation for construction which does not fit to
 * import data.
 */

public final class BlobPropertiesHeader {
	private final BlobProperties properties;

	/**
	 * Create {@link BlobPropertiesHeader} based on an instance of {@link BlobProperties}.
	 *
	 * @param properties the blob properties.
	 * @return Blob properties header or {@code null} if {@link BlobProperties} is {@code null}.
	 */
	@Nullable
	public static BlobPropertiesHeader of(@Nullable BlobProperties properties) {
		// A null result leaves the header's properties field null, and the import side then
		// reports no properties.
		return properties == null ? null : new BlobPropertiesHeader(properties);
	}

	private BlobPropertiesHeader(BlobProperties properties) {
		this.properties = properties;
	}

	/**
	 * Every nullable parameter falls back to a default: temporary false, confidentiality NONE,
	 * frequentAccess true, personalData false and storageReliability ANY.
	 */
	public BlobPropertiesHeader(@JsonProperty("code") String code,
								@JsonProperty("temporary") @Nullable Boolean temporary,
								@JsonProperty("confidentiality") @Nullable BlobProperties.ConfidentialityType confidentiality,
								@JsonProperty("frequentAccess") @Nullable Boolean frequentAccess,
								@JsonProperty("frequentAccessDuration") @Nullable Long frequentAccessDuration,
								@JsonProperty("personalData") @Nullable Boolean personalData,
								@JsonProperty("storageReliability") @Nullable BlobProperties.StorageReliabilityType storageReliability) {
		// The duration is read as whole seconds, matching getFrequentAccessDuration.
		this.properties = BlobProperties.builder()
				.code(code)
				.temporary(temporary != null && temporary)
				.confidentiality(confidentiality == null ? BlobProperties.ConfidentialityType.NONE : confidentiality)
				.frequentAccess(frequentAccess == null || frequentAccess)
				.frequentAccessDuration(frequentAccessDuration == null ? null : Duration.ofSeconds(frequentAccessDuration))
				.personalData(personalData != null && personalData)
				.storageReliability(storageReliability == null ? BlobProperties.StorageReliabilityType.ANY : storageReliability)
				.build();
	}

	/**
	 * Ignored by Jackson; only the per-field getters below reach the JSON.
	 */
	@JsonIgnore
	public BlobProperties getProperties() {
		return properties;
	}

	@JsonGetter("code")
	public String getCode() {
		return properties.getCode();
	}

	@Nullable
	@JsonGetter("temporary")
	public Boolean isTemporary() {
		return properties.isTemporary() ? true : null;
	}

	@Nullable
	@JsonGetter("confidentiality")
	public BlobProperties.ConfidentialityType getConfidentiality() {
		final BlobProperties.ConfidentialityType confidentiality = properties.getConfidentiality();
		return confidentiality == BlobProperties.ConfidentialityType.NONE ? null : confidentiality;
	}

	@Nullable
	@JsonGetter("frequentAccess")
	public Boolean hasFrequentAccess() {
		// The default here is true, so only false is written and null reads back as true.
		return properties.hasFrequentAccess() ? null : false;
	}

	@Nullable
	@JsonGetter("frequentAccessDuration")
	public Long getFrequentAccessDuration() {
		final Duration duration = properties.getFrequentAccessDuration();
		// getSeconds drops any fraction, so a 90.5 second duration is written as 90 and imports as
		// 90 seconds.
		return duration == null ? null : duration.getSeconds();
	}

	@Nullable
	@JsonGetter("personalData")
	public Boolean isPersonalData() {
		return properties.isPersonalData() ? true : null;
	}

	@Nullable
	@JsonGetter("storageReliability")
	public BlobProperties.StorageReliabilityType getStorageReliability() {
		final BlobProperties.StorageReliabilityType reliability = properties.getStorageReliability();
		return reliability == BlobProperties.StorageReliabilityType.ANY ? null : reliability;
	}

}
