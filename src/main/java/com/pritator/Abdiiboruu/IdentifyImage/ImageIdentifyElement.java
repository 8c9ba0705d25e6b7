/*
 * Holds one quiz question's three image resource IDs, its audio resource ID and a position number,
 * all filled by the constructor and readable as public fields.
 */
package com.pritator.Abdiiboruu.IdentifyImage;

public class ImageIdentifyElement {
    public int wordImage1;
    public int wordImage2;
    public int wordImage3;
    public int wordAudio;
    public int position;

    public ImageIdentifyElement(int wordImage1, int wordImage2, int wordImage3, int wordAudio, int position){
        this.wordImage1 = wordImage1;
        this.wordImage2 = wordImage2;
        this.wordImage3 = wordImage3;
        this.wordAudio = wordAudio;
        this.position = position;

    }
}
