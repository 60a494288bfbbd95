/* Stand-in for the module com.e1c.g5rt.blobstorage.api, which no registry serves. */
package com.e1c.g5rt.blobstorage.api;

import java.util.Objects;

import org.threeten.bp.Duration;

/** Storage properties of a blob, compared by value. */
public final class BlobProperties {

  /** Who may see the content. */
  public enum ConfidentialityType {
    NONE,
    CONFIDENTIAL
  }

  /** How reliably the content must be stored. */
  public enum StorageReliabilityType {
    ANY,
    HIGH
  }

  private final String code;
  private final boolean temporary;
  private final ConfidentialityType confidentiality;
  private final boolean frequentAccess;
  private final Duration frequentAccessDuration;
  private final boolean personalData;
  private final StorageReliabilityType storageReliability;

  private BlobProperties(Builder builder) {
    code = builder.code;
    temporary = builder.temporary;
    confidentiality = builder.confidentiality;
    frequentAccess = builder.frequentAccess;
    frequentAccessDuration = builder.frequentAccessDuration;
    personalData = builder.personalData;
    storageReliability = builder.storageReliability;
  }

  /**
   * @return a builder with the defaults: not temporary, confidentiality NONE, frequent access with
   *     no duration, no personal data, storage reliability ANY.
   */
  public static Builder builder() {
    return new Builder();
  }

  public String getCode() {
    return code;
  }

  public boolean isTemporary() {
    return temporary;
  }

  public ConfidentialityType getConfidentiality() {
    return confidentiality;
  }

  public boolean hasFrequentAccess() {
    return frequentAccess;
  }

  /** @return how long access stays frequent, or null. */
  public Duration getFrequentAccessDuration() {
    return frequentAccessDuration;
  }

  public boolean isPersonalData() {
    return personalData;
  }

  public StorageReliabilityType getStorageReliability() {
    return storageReliability;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof BlobProperties)) {
      return false;
    }
    BlobProperties that = (BlobProperties) other;
    return Objects.equals(code, that.code)
        && temporary == that.temporary
        && confidentiality == that.confidentiality
        && frequentAccess == that.frequentAccess
        && Objects.equals(frequentAccessDuration, that.frequentAccessDuration)
        && personalData == that.personalData
        && storageReliability == that.storageReliability;
  }

  @Override
  public int hashCode() {
    return Objects.hash(code, temporary, confidentiality, frequentAccess, frequentAccessDuration,
        personalData, storageReliability);
  }

  /** Builds {@link BlobProperties}. */
  public static final class Builder {

    private String code;
    private boolean temporary;
    private ConfidentialityType confidentiality = ConfidentialityType.NONE;
    private boolean frequentAccess = true;
    private Duration frequentAccessDuration;
    private boolean personalData;
    private StorageReliabilityType storageReliability = StorageReliabilityType.ANY;

    private Builder() {}

    public Builder code(String code) {
      this.code = code;
      return this;
    }

    public Builder temporary(boolean temporary) {
      this.temporary = temporary;
      return this;
    }

    public Builder confidentiality(ConfidentialityType confidentiality) {
      this.confidentiality = confidentiality;
      return this;
    }

    public Builder frequentAccess(boolean frequentAccess) {
      this.frequentAccess = frequentAccess;
      return this;
    }

    public Builder frequentAccessDuration(Duration frequentAccessDuration) {
      this.frequentAccessDuration = frequentAccessDuration;
      return this;
    }

    public Builder personalData(boolean personalData) {
      this.personalData = personalData;
      return this;
    }

    public Builder storageReliability(StorageReliabilityType storageReliability) {
      this.storageReliability = storageReliability;
      return this;
    }

    public BlobProperties build() {
      return new BlobProperties(this);
    }
  }
}
