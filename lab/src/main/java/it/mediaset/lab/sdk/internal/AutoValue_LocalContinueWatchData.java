/*
 * Immutable record of a watch-progress entry: a guid, a feed id, an integer position and duration,
 * and three flags for sync, completion and pending deletion. Instances come only from the nested
 * Builder, which starts either empty or seeded from an existing record via toBuilder. To copy a
 * record with one field changed, call toBuilder, then one setter, then build. build requires every
 * property to be set and reports all missing ones in a single exception. Equality and hashing
 * cover all seven fields.
 */
package it.mediaset.lab.sdk.internal;

final class AutoValue_LocalContinueWatchData extends LocalContinueWatchData {

  private final String guid;
  private final String feedId;
  private final int position;
  private final int duration;
  private final boolean isSync;
  private final boolean completed;
  private final boolean toBeDelete;

  /**
   * Private, so the nested Builder's build is the only way to construct one. It does no null
   * checks because the guid and feedId setters and build already reject nulls.
   */
  private AutoValue_LocalContinueWatchData(
      String guid,
      String feedId,
      int position,
      int duration,
      boolean isSync,
      boolean completed,
      boolean toBeDelete) {
    this.guid = guid;
    this.feedId = feedId;
    this.position = position;
    this.duration = duration;
    this.isSync = isSync;
    this.completed = completed;
    this.toBeDelete = toBeDelete;
  }

  @Override
  public String guid() {
    return guid;
  }

  @Override
  public String feedId() {
    return feedId;
  }

  @Override
  public int position() {
    return position;
  }

  @Override
  public int duration() {
    return duration;
  }

  @Override
  public boolean isSync() {
    return isSync;
  }

  @Override
  public boolean completed() {
    return completed;
  }

  @Override
  public boolean toBeDelete() {
    return toBeDelete;
  }

  @Override
  public String toString() {
    return "LocalContinueWatchData{"
        + "guid=" + guid + ", "
        + "feedId=" + feedId + ", "
        + "position=" + position + ", "
        + "duration=" + duration + ", "
        + "isSync=" + isSync + ", "
        + "completed=" + completed + ", "
        + "toBeDelete=" + toBeDelete
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LocalContinueWatchData) {
      LocalContinueWatchData that = (LocalContinueWatchData) o;
      // guid and feedId are dereferenced directly, relying on the Builder never storing null for
      // them.
      return (this.guid.equals(that.guid()))
           && (this.feedId.equals(that.feedId()))
           && (this.position == that.position())
           && (this.duration == that.duration())
           && (this.isSync == that.isSync())
           && (this.completed == that.completed())
           && (this.toBeDelete == that.toBeDelete());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.guid.hashCode();
    h$ *= 1000003;
    h$ ^= this.feedId.hashCode();
    h$ *= 1000003;
    h$ ^= this.position;
    h$ *= 1000003;
    h$ ^= this.duration;
    h$ *= 1000003;
    // Booleans hash to 1231 or 1237, as Boolean.hashCode does, before each multiply-and-XOR step.
    h$ ^= isSync ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= completed ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= toBeDelete ? 1231 : 1237;
    return h$;
  }

  @Override
  public LocalContinueWatchData.Builder toBuilder() {
    // Returns a builder preloaded with all seven of this record's values. build therefore succeeds
    // at once, and callers override only what they change.
    return new AutoValue_LocalContinueWatchData.Builder(this);
  }

  /**
   * Properties are held boxed so that null can mean not yet set. Primitive fields would default to
   * 0 or false and let a half-filled builder pass build.
   */
  static final class Builder extends LocalContinueWatchData.Builder {
    private String guid;
    private String feedId;
    private Integer position;
    private Integer duration;
    private Boolean isSync;
    private Boolean completed;
    private Boolean toBeDelete;
    Builder() {
    }
    /**
     * Copying every accessor value marks all seven properties as set.
     */
    private Builder(LocalContinueWatchData source) {
      this.guid = source.guid();
      this.feedId = source.feedId();
      this.position = source.position();
      this.duration = source.duration();
      this.isSync = source.isSync();
      this.completed = source.completed();
      this.toBeDelete = source.toBeDelete();
    }
    @Override
    public LocalContinueWatchData.Builder guid(String guid) {
      // Rejecting null here keeps build's null check meaning unset, rather than explicitly
      // cleared.
      if (guid == null) {
        throw new NullPointerException("Null guid");
      }
      this.guid = guid;
      return this;
    }
    @Override
    public LocalContinueWatchData.Builder feedId(String feedId) {
      if (feedId == null) {
        throw new NullPointerException("Null feedId");
      }
      this.feedId = feedId;
      return this;
    }
    @Override
    public LocalContinueWatchData.Builder position(int position) {
      this.position = position;
      return this;
    }
    @Override
    public LocalContinueWatchData.Builder duration(int duration) {
      this.duration = duration;
      return this;
    }
    @Override
    public LocalContinueWatchData.Builder isSync(boolean isSync) {
      this.isSync = isSync;
      return this;
    }
    @Override
    public LocalContinueWatchData.Builder completed(boolean completed) {
      this.completed = completed;
      return this;
    }
    @Override
    public LocalContinueWatchData.Builder toBeDelete(boolean toBeDelete) {
      this.toBeDelete = toBeDelete;
      return this;
    }
    @Override
    public LocalContinueWatchData build() {
      // Collects the name of every unset property, each prefixed with a space. For example, a
      // builder with only guid and feedId set fails with "Missing required properties: position
      // duration isSync completed toBeDelete".
      String missing = "";
      if (guid == null) {
        missing += " guid";
      }
      if (feedId == null) {
        missing += " feedId";
      }
      if (position == null) {
        missing += " position";
      }
      if (duration == null) {
        missing += " duration";
      }
      if (isSync == null) {
        missing += " isSync";
      }
      if (completed == null) {
        missing += " completed";
      }
      if (toBeDelete == null) {
        missing += " toBeDelete";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The boxed values unbox into the primitive constructor parameters here. This cannot throw,
      // because each was checked non-null above.
      return new AutoValue_LocalContinueWatchData(
          this.guid,
          this.feedId,
          this.position,
          this.duration,
          this.isSync,
          this.completed,
          this.toBeDelete);
    }
  }

}
