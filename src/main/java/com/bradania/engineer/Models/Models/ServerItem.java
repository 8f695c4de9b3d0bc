/*
 * Represents one list row: either a country header (isParent true, no server, empty city) or a
 * server row whose country and city come from the server's location.
 */
package com.bradania.engineer.Models.Models;

import com.bradania.android.sdk.Public.Server;

public class ServerItem {
    public Server Server;
    public String Country;
    public String CountryCode;
    public String City;
    public boolean isParent;

    public ServerItem(String country, String countryCode){
        isParent = true;
        this.Country = country;
        this.CountryCode = countryCode;
        this.City = "";
        this.Server = null;
    }

    /**
     * Needs a non-null server with a non-null Location, since both are dereferenced directly.
     */
    public ServerItem(Server server){
        isParent = false;
        this.Country = server.Location.Country;
        this.CountryCode = server.Location.CountryCode;
        this.City = server.Location.City;
        this.Server = server;
    }
}
