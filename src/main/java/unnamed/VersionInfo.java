package unnamed;

/** The first "versiontv" entry of the app config: its image ("img") and version name ("banben"). */
public final class VersionInfo {
    public final String image;
    public final String versionName;

    public VersionInfo(String image, String versionName) {
        this.image = image;
        this.versionName = versionName;
    }
}
