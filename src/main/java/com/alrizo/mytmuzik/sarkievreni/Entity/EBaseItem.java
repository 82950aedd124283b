/*
 * Holds one search result's four strings as a plain mutable bean: each setter stores whatever it
 * is given, null included, and each getter returns it unchanged. MainActivity reads the URL to
 * play or download a song, and the title to name the downloaded file.
 */
package com.alrizo.mytmuzik.sarkievreni.Entity;

/**
 * One song of a search page: its title, file URL, details (the play time) and artist.
 */
public class EBaseItem {

    private String fileTitle;
    private String fileUrl;
    private String fileDetails;
    private String fileArtist;

    public String getFileTitle() {
        return fileTitle;
    }

    public void setFileTitle( String fileTitle ) {
        this.fileTitle = fileTitle;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl( String fileUrl ) {
        this.fileUrl = fileUrl;
    }

    public String getFileDetails() {
        return fileDetails;
    }

    public void setFileDetails( String fileDetails ) {
        this.fileDetails = fileDetails;
    }

    public String getFileArtist() {
        return fileArtist;
    }

    public void setFileArtist( String fileArtist ) {
        this.fileArtist = fileArtist;
    }
}
