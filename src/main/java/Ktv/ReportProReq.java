/*
 * Defines an immutable protobuf message with four optional fields (a song id, a play time, a play
 * status and a unique id), plus its Builder and Wire codec. The Builder gathers values and build()
 * freezes them; newBuilder() copies an instance back into a Builder for editing. ADAPTER reads
 * tags into a Builder and writes non-null fields in tag order followed by preserved unknown bytes.
 * encodedSize() must match what encode() writes. Absent fields decode to null, not to their
 * DEFAULT_ constants.
 */
package Ktv;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class ReportProReq extends Message<ReportProReq, ReportProReq.Builder> {
  public static final ProtoAdapter<ReportProReq> ADAPTER = new ProtoAdapter_ReportProReq();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_SONGID = "";

  public static final Long DEFAULT_PLAYTIME = 0L;

  public static final Integer DEFAULT_PLAYSONGSTATUS = 0;

  public static final Long DEFAULT_UNIQUEID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String songId;

  /**
   * UINT64 in a signed Long. A value above Long.MAX_VALUE appears negative in Java.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long playTime;

  /**
   * INT32 follows protobuf varint rules, so a negative status is sign-extended and takes ten bytes
   * on the wire, while small non-negative values take one.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer playSongStatus;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uniqueId;

  public ReportProReq(String songId, Long playTime, Integer playSongStatus, Long uniqueId) {
    this(songId, playTime, playSongStatus, uniqueId, ByteString.EMPTY);
  }

  /**
   * No argument is validated, and any of the four may be null. unknownFields carries bytes for
   * tags this class does not know.
   */
  public ReportProReq(String songId, Long playTime, Integer playSongStatus, Long uniqueId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.songId = songId;
    this.playTime = playTime;
    this.playSongStatus = playSongStatus;
    this.uniqueId = uniqueId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.songId = songId;
    builder.playTime = playTime;
    builder.playSongStatus = playSongStatus;
    builder.uniqueId = uniqueId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ReportProReq)) return false;
    ReportProReq o = (ReportProReq) other;
    // Unknown bytes are part of equality. Internal.equals treats null and null as equal, so two
    // empty messages compare equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(songId, o.songId)
        && Internal.equals(playTime, o.playTime)
        && Internal.equals(playSongStatus, o.playSongStatus)
        && Internal.equals(uniqueId, o.uniqueId);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, with 0 meaning "not yet computed", so a true hash of
    // 0 is recomputed each time. The fold is result * 37 + field hash, with null counting as 0.
    // For example, 2 followed by a field hash of 3 gives 77.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (songId != null ? songId.hashCode() : 0);
      result = result * 37 + (playTime != null ? playTime.hashCode() : 0);
      result = result * 37 + (playSongStatus != null ? playSongStatus.hashCode() : 0);
      result = result * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (songId != null) builder.append(", songId=").append(songId);
    if (playTime != null) builder.append(", playTime=").append(playTime);
    if (playSongStatus != null) builder.append(", playSongStatus=").append(playSongStatus);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    // Each field present adds a leading ", ", and the replace turns the first one into the prefix.
    // playTime 10 alone gives ReportProReq{playTime=10}, and nothing set gives ReportProReq{}.
    return builder.replace(0, 2, "ReportProReq{").append('}').toString();
  }

  /**
   * Chainable setters over public fields that start null. build() performs no checks.
   */
  public static final class Builder extends Message.Builder<ReportProReq, Builder> {
    public String songId;

    public Long playTime;

    public Integer playSongStatus;

    public Long uniqueId;

    public Builder() {
    }

    public Builder songId(String songId) {
      this.songId = songId;
      return this;
    }

    public Builder playTime(Long playTime) {
      this.playTime = playTime;
      return this;
    }

    public Builder playSongStatus(Integer playSongStatus) {
      this.playSongStatus = playSongStatus;
      return this;
    }

    public Builder uniqueId(Long uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    @Override
    public ReportProReq build() {
      return new ReportProReq(songId, playTime, playSongStatus, uniqueId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ReportProReq extends ProtoAdapter<ReportProReq> {
    ProtoAdapter_ReportProReq() {
      super(FieldEncoding.LENGTH_DELIMITED, ReportProReq.class);
    }

    @Override
    public int encodedSize(ReportProReq value) {
      // Mirrors encode() term by term. Changing a tag or adapter in one place but not the other
      // breaks the size used for length prefixes.
      return (value.songId != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.songId) : 0)
          + (value.playTime != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.playTime) : 0)
          + (value.playSongStatus != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.playSongStatus) : 0)
          + (value.uniqueId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(4, value.uniqueId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ReportProReq value) throws IOException {
      // Unset fields are left out entirely, so they cost no bytes and read back as null.
      if (value.songId != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.songId);
      if (value.playTime != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.playTime);
      if (value.playSongStatus != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.playSongStatus);
      if (value.uniqueId != null) ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.uniqueId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ReportProReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage goes to endMessage after the loop, which lets the reader
      // confirm that this message's bytes were fully consumed.
      long token = reader.beginMessage();
      // Ends when nextTag() returns -1. A tag seen twice keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.songId(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.playTime(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.playSongStatus(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.uniqueId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // An unrecognised tag is read raw by its peeked wire type and saved, so re-encoding
            // keeps it.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ReportProReq redact(ReportProReq value) {
      // Clears only unknown fields. songId, playTime, playSongStatus and uniqueId all pass
      // through.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
