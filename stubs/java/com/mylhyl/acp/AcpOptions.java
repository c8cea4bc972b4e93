// Stand-in for acp's AcpOptions: the permissions one request asks for.
package com.mylhyl.acp;

/**
 * Holds only the permission list, without the library's rationale and denial dialog settings.
 */
public class AcpOptions {
    private final String[] permissions;

    private AcpOptions(String[] permissions) {
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public static class Builder {
        private String[] permissions = new String[0];

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public AcpOptions build() {
            if (permissions == null || permissions.length == 0) {
                throw new IllegalArgumentException("permissions no found...");
            }
            return new AcpOptions(permissions);
        }
    }
}
