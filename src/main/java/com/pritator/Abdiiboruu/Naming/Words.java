/*
 * The constructor builds two parallel lists: 17 display words and 17 raw sound ids, where index i
 * of one matches index i of the other. The activity hands both to its adapter and uses the word
 * count as its page count.
 */
package com.pritator.Abdiiboruu.Naming;

import com.pritator.R;

import java.util.ArrayList;
import java.util.Random;

public class Words {
    private Random				randNo;
    private ArrayList<String>	words	= new ArrayList<String>();

    private ArrayList<Integer>	sounds;

    public Words() {
	words.add("Adurree");
	words.add("Kubbaa");
	words.add("Simbirroo");
	words.add("Bofa");
	words.add("Teessoo");
	words.add("Ulullee");
	words.add("Re'ee");
	words.add("Saree");
	words.add("Harree");
	words.add("Gaala");
	words.add("Baala");
	words.add("Eeboo");
	words.add("Aduu");
	// A repeated word keeps its own entry and sound, so both lists keep the same length and
	// alignment.
	words.add("Baala");
	words.add("Zayitii");
	words.add("Xaddee");
	words.add("Qaaraa");

	sounds = new ArrayList<Integer>();
	sounds.add(R.raw.aword);
	sounds.add(R.raw.kword);
	sounds.add(R.raw.sinbero);
	sounds.add(R.raw.bofa);
	sounds.add(R.raw.tword);
	sounds.add(R.raw.uword);
	sounds.add(R.raw.rword);
	sounds.add(R.raw.sword);
	sounds.add(R.raw.hword);
	sounds.add(R.raw.gword);
	sounds.add(R.raw.bword);
	sounds.add(R.raw.eword);
	sounds.add(R.raw.aduu);
	sounds.add(R.raw.bword);
	sounds.add(R.raw.zword);
	sounds.add(R.raw.xword);
	sounds.add(R.raw.qword);

    }
    public String getWord() {
	randNo = new Random();
	// Picks an index from 0 to size - 1 with a new Random on each call.
	return words.get(randNo.nextInt(words.size()));
    }
    
    public    ArrayList<Integer> getSoundItem()
    
    {
    	// Returns the list itself rather than a copy, so a caller's changes show up here.
    	return sounds;
    }
    
    public ArrayList<String>getWordItem()
    {
    	return words;
    }
}
