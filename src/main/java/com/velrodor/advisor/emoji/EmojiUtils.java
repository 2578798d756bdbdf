/*
 * Keeps two public static arrays that are read side by side: the drawable resource id at index i
 * in emojiImgs belongs to the bracketed text token at index i in emojiImgNames. Both hold 128
 * entries in the same order, and nothing checks this. Adding, removing or moving an entry in one
 * array needs the same edit at the same index in the other, or every later pair shifts out of
 * step.
 */
package com.velrodor.advisor.emoji;

import com.velrodor.R;

/**
 * Has only static fields and no methods, so both arrays are shared by the whole process, and an
 * element written through either one is seen by every reader. emojiImgs follows the same order as
 * emojiImgNames below.
 */
public class EmojiUtils {

	/*emoji List*/
	public static int[] emojiImgs ={
			R.drawable.emoji_1f60a,R.drawable.emoji_1f628,R.drawable.emoji_1f60d,
			R.drawable.emoji_1f633,R.drawable.emoji_1f60e,R.drawable.emoji_1f62d,
			R.drawable.emoji_1f60c,R.drawable.emoji_1f635,R.drawable.emoji_1f634,
			R.drawable.emoji_1f625, R.drawable.emoji_1f605,
			R.drawable.emoji_1f621,R.drawable.emoji_1f61c,R.drawable.emoji_1f600,
			R.drawable.emoji_1f632,R.drawable.emoji_1f61f,R.drawable.emoji_1f624,
			R.drawable.emoji_1f61e,R.drawable.emoji_1f62b,R.drawable.emoji_1f623,
			R.drawable.emoji_1f47f, R.drawable.emoji_1f609,R.drawable.emoji_1f62f,
			R.drawable.emoji_1f615,R.drawable.emoji_1f630,R.drawable.emoji_1f60b, 
			R.drawable.emoji_1f61d, R.drawable.emoji_1f613,R.drawable.emoji_1f603,
			R.drawable.emoji_1f602, R.drawable.emoji_1f618,R.drawable.emoji_1f612, 
			R.drawable.emoji_1f60f, R.drawable.emoji_1f636, R.drawable.emoji_1f631,
			R.drawable.emoji_1f616,R.drawable.emoji_1f629,R.drawable.emoji_1f614, 
			R.drawable.emoji_1f611, R.drawable.emoji_1f619, R.drawable.emoji_1f62a, 
			R.drawable.emoji_1f607, R.drawable.emoji_1f64a, R.drawable.emoji_1f44a,
			R.drawable.emoji_1f44e, R.drawable.emoji_261d, R.drawable.emoji_270c, 
			R.drawable.emoji_1f62c, R.drawable.emoji_1f637, R.drawable.emoji_1f648,
			R.drawable.emoji_1f44c, R.drawable.emoji_1f44f, R.drawable.emoji_270a, 
			R.drawable.emoji_1f4aa, R.drawable.emoji_1f606, R.drawable.emoji_263a, 
			R.drawable.emoji_1f649, R.drawable.emoji_1f44d,R.drawable.emoji_1f64f, 
			R.drawable.emoji_270b, R.drawable.emoji_2600, R.drawable.emoji_2615, 
			R.drawable.emoji_26c4, R.drawable.emoji_1f4da,R.drawable.emoji_1f381,
			R.drawable.emoji_1f389, R.drawable.emoji_1f366,R.drawable.emoji_2601,
			R.drawable.emoji_2744, R.drawable.emoji_26a1,R.drawable.emoji_1f4b0,
			R.drawable.emoji_1f382, R.drawable.emoji_1f393,R.drawable.emoji_1f356,
			R.drawable.emoji_2614, R.drawable.emoji_26c5,R.drawable.emoji_270f,
			R.drawable.emoji_1f4a9, R.drawable.emoji_1f384,R.drawable.emoji_1f377,
			R.drawable.emoji_1f3a4, R.drawable.emoji_1f3c0,R.drawable.emoji_1f004,
			R.drawable.emoji_1f4a3,  R.drawable.emoji_1f4e2,R.drawable.emoji_1f30f,
			R.drawable.emoji_1f36b,  R.drawable.emoji_1f3b2,R.drawable.emoji_1f3c2,
			R.drawable.emoji_1f4a1,  R.drawable.emoji_1f4a4,R.drawable.emoji_1f6ab,
			R.drawable.emoji_1f33b,  R.drawable.emoji_1f37b,R.drawable.emoji_1f3b5,
			R.drawable.emoji_1f3e1,  R.drawable.emoji_1f4a2,R.drawable.emoji_1f4de,
			R.drawable.emoji_1f6bf,  R.drawable.emoji_1f35a,R.drawable.emoji_1f468,
			R.drawable.emoji_1f47c,  R.drawable.emoji_1f48a,R.drawable.emoji_1f52b,
			R.drawable.emoji_1f339,  R.drawable.emoji_1f436,R.drawable.emoji_1f484,
			R.drawable.emoji_1f46b,  R.drawable.emoji_1f47d,R.drawable.emoji_1f48b,
			R.drawable.emoji_1f319,  R.drawable.emoji_1f349,R.drawable.emoji_1f437,
			R.drawable.emoji_1f494,  R.drawable.emoji_1f47b,R.drawable.emoji_1f47f,
			R.drawable.emoji_1f48d,  R.drawable.emoji_1f332,R.drawable.emoji_1f434,
			R.drawable.emoji_1f451,  R.drawable.emoji_1f525,R.drawable.emoji_2b50,
			R.drawable.emoji_26bd,   R.drawable.emoji_1f556,R.drawable.emoji_23f0,
			R.drawable.emoji_1f601,   R.drawable.emoji_1f680,R.drawable.emoji_23f3
	};
	
	/**
	 * Each token is the hex suffix of the drawable name at the same index, in square brackets.
	 * Index 0 pairs R.drawable.emoji_1f60a with "[1f60a]" and index 45 pairs emoji_261d with
	 * "[261d]", so tokens vary in length. Index 100 breaks the pattern: it pairs emoji_1f468 with
	 * the longer joined token "[1f468_200d_1f469_200d_1f466]", so a token cannot always be rebuilt
	 * from the drawable name. The 1f47f pair sits at both index 20 and index 115 in both arrays,
	 * which keeps the positions aligned; a scan from index 0 for "[1f47f]" stops at 20.
	 */
	public static String emojiImgNames[]= {
		"[1f60a]","[1f628]","[1f60d]","[1f633]","[1f60e]","[1f62d]","[1f60c]","[1f635]","[1f634]","[1f625]",
		"[1f605]","[1f621]","[1f61c]","[1f600]","[1f632]","[1f61f]","[1f624]","[1f61e]","[1f62b]","[1f623]",
		"[1f47f]","[1f609]","[1f62f]","[1f615]","[1f630]","[1f60b]","[1f61d]","[1f613]","[1f603]","[1f602]",
		"[1f618]","[1f612]","[1f60f]","[1f636]","[1f631]","[1f616]","[1f629]","[1f614]","[1f611]","[1f619]",
		"[1f62a]","[1f607]","[1f64a]","[1f44a]","[1f44e]",  "[261d]","[270c]",  "[1f62c]","[1f637]","[1f648]",  
		"[1f44c]","[1f44f]",  "[270a]",  "[1f4aa]","[1f606]",  "[263a]",  "[1f649]","[1f44d]",  
		"[1f64f]",  "[270b]",  "[2600]",  "[2615]",  "[26c4]",  "[1f4da]","[1f381]",
		"[1f389]",  "[1f366]","[2601]",  "[2744]",  "[26a1]",  "[1f4b0]","[1f382]",  
		"[1f393]","[1f356]","[2614]",  "[26c5]",  "[270f]",  "[1f4a9]","[1f384]",  
		"[1f377]","[1f3a4]","[1f3c0]","[1f004]",  "[1f4a3]",  "[1f4e2]","[1f30f]",  
		"[1f36b]",  "[1f3b2]","[1f3c2]","[1f4a1]",  "[1f4a4]","[1f6ab]",  "[1f33b]",  
		"[1f37b]","[1f3b5]",  "[1f3e1]",  "[1f4a2]","[1f4de]",  "[1f6bf]","[1f35a]",  
		"[1f468_200d_1f469_200d_1f466]","[1f47c]",  "[1f48a]",  "[1f52b]","[1f339]",  "[1f436]",  "[1f484]",
		"[1f46b]",  "[1f47d]",  "[1f48b]",  "[1f319]","[1f349]",  "[1f437]","[1f494]",  
		"[1f47b]",  "[1f47f]",  "[1f48d]",  "[1f332]","[1f434]",  "[1f451]","[1f525]",  
		"[2b50]",  "[26bd]",  "[1f556]","[23f0]",  "[1f601]",  "[1f680]","[23f3]"};


}
