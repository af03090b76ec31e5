package unnamed;

final class SourceRegistry2 {
    static final PayloadEncoder[] payloads = new PayloadEncoder[]{
            new DefaultPayload(PayloadEncoder.asciiBytes(""))
    };
}
