package unnamed;

/** A byte array read from a position that moves on as it is read. */
public final class ParsableByteArray {

  private final byte[] data;
  private int position;

  public ParsableByteArray(byte[] data) {
    this.data = data;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public int bytesLeft() {
    return data.length - position;
  }

  public int readUnsignedByte() {
    return data[position++] & 0xFF;
  }
}
