/*
 * Classifies an audio file as a recording, a ringtone or music once, at construction, from its
 * path suffix and byte size.
 */
package com.jallavan.memorybooster.cleanmaster.model;

import com.jallavan.memorybooster.cleanmaster.helper.SuffixMatcher;

public class AudioFile extends FileItem {

    private MediaType type;

    private static final String[] recordExtensions = new String[]{
            ".qcp", ".anr", ".3gpp", ".m4a"
    };

    public enum MediaType {
        MUSIC,
        RING,
        RECORD
    }

    public AudioFile(String path) {
        super(path);
        // Invalid files skip classification and keep a null type, so isMusic, isRing and isRecord
        // all return false.
        if (!invalid) classify();
    }

    private void classify(){
        if (SuffixMatcher.endsWithAny(recordExtensions, this.path)){
            this.type = MediaType.RECORD;
        }
        else {
            // Size is the byte length from FileItem: a 2500-byte file without a recording suffix
            // becomes RING, and a 3000-byte one becomes MUSIC.
            this.type = size < 3000 ? MediaType.RING : MediaType.MUSIC;
        }
    }

    @Override
    public int compareTo(Object o) {
        return compareByLocation((FileItem) o);
    }

    @Override
    public int compareByLocation(FileItem item) {
        return super.compareByLocation(item);
    }

    public boolean isMusic(){
        return this.type == MediaType.MUSIC;
    }

    public boolean isRing(){
        return type == MediaType.RING;
    }

    public boolean isRecord(){
        return type == MediaType.RECORD;
    }
}
