package com.velretro.hadsbezanahang;

/**
 * A class for converting the user-entered text to a correctly shaped text
 * This is useful when the programmed font does not support contextual form analysis
 * This is a workaround for contextual shaping of Persian letters
 */
public final class TextShaper
{
   // do we want to enable shaping? (if you define a font with correct contextual form analysis on your device you can disable shaping).
   public static boolean enabled = true;
   
   // lam + alef sequences that are replaced by their ligature forms
   private static final String ligatureSourceA = Character.toString('\ufedf') + Character.toString ('\ufe8e');
   /**
    * Source A is initial lam followed by final alef, source B is medial lam followed by final
    * alef. Both are shaped forms, so they can only match after the shaping loop has run.
    */
   private static final String ligatureSourceB = Character.toString('\ufee0') + Character.toString ('\ufe8e');
   /**
    * Isolated lam-alef. Source B maps to the final form instead, because a medial lam is already
    * joined to the letter before it.
    */
   private static final String ligatureTargetA = Character.toString ('\ufefb');
   private static final String ligatureTargetB = Character.toString ('\ufefc');
   private static final String symbolSourceA = Character.toString('\u00e1') + Character.toString ('\u00bb');
   private static final String symbolSourceB = Character.toString('\u0090') + Character.toString ('\u00bb');
   private static final String symbolTargetA = Character.toString ('\u00d9');
   private static final String symbolTargetB = Character.toString ('\u00d9');

   /**
    * Returns text after it has been shaped and all things have been replaced based on the font
    * 
    * @param s Source text to shape
    * @return Shaped text
    */
   public static final String shapeText (String s){
	   
      // shaping disabled: return the text unchanged
      if (! enabled)
          return s;
      // The null check comes after the enabled check. With shaping on, null gives "", so setText
      // callers need no check; with shaping off, null comes back as null.
      if (s == null)
    	  return "";
      
      // receives the shaped characters
      char[] textChars = s.toCharArray();
      
      // original characters
      char[] inChars = s.toCharArray ();
      
      // j keeps the table index after the lookup loop. A value of 43 means the letter was not
      // found.
      int j = 0;
      boolean joinLeft = false;
      // Both flags are recomputed for each shaped letter before use, so these starting values
      // never reach the table lookup.
      boolean joinRight = true;
      
      // Output keeps one char per input char here. The text gets shorter only at the ligature
      // replacements below.
      for (int i = 0; i < s.length (); i ++)
      {
         // Arabic block 0621-064A plus the Persian letters pe, che, zhe, keheh, gaf, farsi yeh and
         // heh with yeh above. Anything else, diacritics included, is copied unchanged. It also
         // counts as non-joining for its neighbours, because only the directly adjacent chars are
         // checked.
         if ((inChars[i] >= '\u0621' && inChars[i] <= '\u064a') || (inChars[i] == '\u067e') || (inChars[i] == '\u0686') || (inChars[i] == '\u0698') || (inChars[i] == '\u06a9') || (inChars[i] == '\u06af') || (inChars[i] == '\u06cc') || (inChars[i] == '\u06c0'))
         {
            // look the character up in the shaping table
            for (j = 0; j < 43; j ++)
               if (shapingTable[j].letter == inChars[i])
                  break;
               
            // next character connects to this one
            joinRight = (i == s.length () - 1) ? false : (isDualJoining (inChars[i + 1]) || isRightJoiningOnly (inChars[i + 1]));
            
            // previous char is dual joining character
            joinLeft = (i == 0)? false: isDualJoining (inChars[i - 1]);
            
            // case 1: character in center of word
            if (j < 43)
            {
               if (joinLeft && joinRight)
               {
                  textChars[i] = shapingTable[j].medialForm;
               }
               
               // case 2: character is appended to preceding letter
               if (joinLeft && !joinRight)
                  textChars[i] = shapingTable[j].finalForm;
               
               // case 3: character starts a connected sequence
               if (!joinLeft && joinRight)
                  textChars[i] = shapingTable[j].initialForm;
               
               // case 4: standalone character
               if (!joinLeft && !joinRight)
                  textChars[i] = shapingTable[j].isolatedForm;
            }
            else
            {
               // In the letter range but absent from the table, so the char is left as typed.
               textChars[i] = inChars[i];
            }
         }
         else
         {
            textChars[i] = inChars[i];
         }
      }
      
	  // fill string
      s = "";
      // Shaping is complete at this point. The ZWNJ was treated as a non-joining neighbour, so the
      // letters beside it already have separated forms before it becomes a space.
      for (int i = 0; i < textChars.length; i ++)
         s += textChars[i];
         
      // zero-width non-joiner becomes a plain space
      s = s.replace ('\u200c', ' ');
      
      // replace ligatures
      s = s.replace (ligatureSourceA, ligatureTargetA);
      // Each replacement turns two chars into one, so the result can be shorter than the input.
      s = s.replace (ligatureSourceB, ligatureTargetB);
      return s;
   }
   
   /**
    * Contextual forms of each supported letter: letter, final, initial, medial, isolated
    */
   static LetterForms[] shapingTable = { 
      new LetterForms ('\u0630', '\ufeac', '\ufeab', '\ufeac', '\ufeab'), // dhal
      new LetterForms ('\u062f', '\ufeaa', '\ufea9', '\ufeaa', '\ufea9'), // dal
      new LetterForms ('\u062c', '\ufe9e', '\ufe9f', '\ufea0', '\ufe9d'), // jeem
      new LetterForms ('\u062d', '\ufea2', '\ufea3', '\ufea4', '\ufea1'), // haa
      new LetterForms ('\u062e', '\ufea6', '\ufea7', '\ufea8', '\ufea5'), // khaa
      new LetterForms ('\u0647', '\ufeea', '\ufeeb', '\ufeec', '\ufee9'), // he
      new LetterForms ('\u0639', '\ufeca', '\ufecb', '\ufecc', '\ufec9'), // ain
      new LetterForms ('\u063a', '\ufece', '\ufecf', '\ufed0', '\ufecd'), // ghain
      new LetterForms ('\u0641', '\ufed2', '\ufed3', '\ufed4', '\ufed1'), // faa
      new LetterForms ('\u0642', '\ufed6', '\ufed7', '\ufed8', '\ufed5'), // gaf
      new LetterForms ('\u062b', '\ufe9a', '\ufe9b', '\ufe9c', '\ufe99'), // tha
      new LetterForms ('\u0635', '\ufeba', '\ufebb', '\ufebc', '\ufeb9'), // saad
      new LetterForms ('\u0636', '\ufebe', '\ufebf', '\ufec0', '\ufebd'), // zaad
      new LetterForms ('\u0637', '\ufec2', '\ufec3', '\ufec4', '\ufec1'), // ta
      new LetterForms ('\u0643', '\ufeda', '\ufedb', '\ufedc', '\ufed9'), // kaf
      new LetterForms ('\u0645', '\ufee2', '\ufee3', '\ufee4', '\ufee1'), // meem
      new LetterForms ('\u0646', '\ufee6', '\ufee7', '\ufee8', '\ufee5'), // noon
      new LetterForms ('\u062a', '\ufe96', '\ufe97', '\ufe98', '\ufe95'), // taa
      new LetterForms ('\u0627', '\ufe8e', '\ufe8d', '\ufe8e', '\ufe8d'), // alef
      new LetterForms ('\u0644', '\ufede', '\ufedf', '\ufee0', '\ufedd'), // lam
      new LetterForms ('\u0628', '\ufe90', '\ufe91', '\ufe92', '\ufe8f'), // bye
      new LetterForms ('\u064a', '\ufef2', '\ufef3', '\ufef4', '\ufef1'), // yaa
      new LetterForms ('\u0633', '\ufeb2', '\ufeb3', '\ufeb4', '\ufeb1'), // seen
      new LetterForms ('\u0634', '\ufeb6', '\ufeb7', '\ufeb8', '\ufeb5'), // sheen
      new LetterForms ('\u0638', '\ufec6', '\ufec7', '\ufec8', '\ufec5'), // zhaa
      new LetterForms ('\u0632', '\ufeb0', '\ufeaf', '\ufeb0', '\ufeaf'), // ze
      new LetterForms ('\u0648', '\ufeee', '\ufeed', '\ufeee', '\ufeed'), // vav
      new LetterForms ('\u0629', '\ufe94', '\ufe93', '\ufe93', '\ufe93'), // taa marboteh
      new LetterForms ('\u0649', '\ufef0', '\ufeef', '\ufef0', '\ufeef'), // yaa
      new LetterForms ('\u0631', '\ufeae', '\ufead', '\ufeae', '\ufead'), // raa
      new LetterForms ('\u0624', '\ufe86', '\ufe85', '\ufe86', '\ufe85'), // vav hamzeh
      new LetterForms ('\u0621', '\ufe80', '\ufe80', '\ufe80', '\ufe80'), // hamzeh
      new LetterForms ('\u0626', '\ufe8a', '\ufe8b', '\ufe8c', '\ufe89'), // yaa hamzeh
      new LetterForms ('\u0623', '\ufe84', '\ufe83', '\ufe84', '\ufe83'), // alef hamzeh above
      new LetterForms ('\u0622', '\ufe82', '\ufe81', '\ufe82', '\ufe81'), // alef maad
      new LetterForms ('\u0625', '\ufe88', '\ufe87', '\ufe88', '\ufe87'), // alef hamzeh below
      new LetterForms ('\u067e', '\ufb57', '\ufb58', '\ufb59', '\ufb56'), // Pe
      new LetterForms ('\u0686', '\ufb7b', '\ufb7c', '\ufb7d', '\ufb7a'), // Che
      new LetterForms ('\u0698', '\ufb8b', '\ufb8a', '\ufb8b', '\ufb8a'), // Zhe
      new LetterForms ('\u06a9', '\ufb8f', '\ufb90', '\ufb91', '\ufb8e'), // Ke
      new LetterForms ('\u06af', '\ufb93', '\ufb94', '\ufb95', '\ufb92'), // Gaf
      new LetterForms ('\u06cc', '\ufbfd', '\ufef3', '\ufef4', '\ufbfc'), // Ye
      new LetterForms ('\u06c0', '\ufba5', '\ufba4', '\ufba5', '\ufba4')  // Heh Goal
      };
   
   /**
    * The shaping data holder cp1256 fonts
    */
   static LetterForms[] shapingTableCp1256 = { 
	      new LetterForms ((char) 0x0630, (char) 0x00b5 , (char) 0x0082 , (char) 0x00b5 , (char) 0x0082), // dhal
	      new LetterForms ((char) 0x062f, (char) 0x00b4 , (char) 0x0081 , (char) 0x00b4 , (char) 0x0081), // dal
	      new LetterForms ((char) 0x062c, (char) 0x009b , (char) 0x00b1 , (char) 0x00f9 , (char) 0x00bf), // jeem
	      new LetterForms ((char) 0x062d, (char) 0x009c , (char) 0x00b2 , (char) 0x00fa , (char) 0x00c0), // haa
	      new LetterForms ((char) 0x062e, (char) 0x009d , (char) 0x00b3 , (char) 0x00fe , (char) 0x00c1), // khaa
	      new LetterForms ((char) 0x0647, (char) 0x00ac , (char) 0x00e4 , (char) 0x0093 , (char) 0x00d5), // he
	      new LetterForms ((char) 0x0639, (char) 0x00c9 , (char) 0x00d3 , (char) 0x008b , (char) 0x00a4), // ain
	      new LetterForms ((char) 0x063a, (char) 0x00ca , (char) 0x00dd , (char) 0x008c , (char) 0x00a5), // ghain
	      new LetterForms ((char) 0x0641, (char) 0x00a6 , (char) 0x00de , (char) 0x008d , (char) 0x00cc), // faa
	      new LetterForms ((char) 0x0642, (char) 0x00a7 , (char) 0x00df , (char) 0x008e , (char) 0x00ce), // gaf
	      new LetterForms ((char) 0x062b, (char) 0x00bd , (char) 0x00af , (char) 0x00ea , (char) 0x0099), // tha
	      new LetterForms ((char) 0x0635, (char) 0x00c4 , (char) 0x00c8 , (char) 0x0087 , (char) 0x00a0), // saad
	      new LetterForms ((char) 0x0636, (char) 0x00c5 , (char) 0x00cb , (char) 0x0088 , (char) 0x00a1), // zaad
	      new LetterForms ((char) 0x0637, (char) 0x00c6 , (char) 0x00cd , (char) 0x00cd , (char) 0x00a2), // ta
	      new LetterForms ((char) 0x0643, (char) 0x00cf , (char) 0x00e0 , (char) 0x008f , (char) 0x00a8), // kaf
	      new LetterForms ((char) 0x0645, (char) 0x00d2 , (char) 0x00e2 , (char) 0x0091 , (char) 0x00aa), // meem
	      new LetterForms ((char) 0x0646, (char) 0x00d4 , (char) 0x00e3 , (char) 0x0092 , (char) 0x00ab), // noon
	      new LetterForms ((char) 0x062a, (char) 0x00bd , (char) 0x00af , (char) 0x00ea , (char) 0x0099), // taa
	      new LetterForms ((char) 0x0627, (char) 0x00bb , (char) 0x0080 , (char) 0x00bb , (char) 0x0080), // alef
	      new LetterForms ((char) 0x0644, (char) 0x00d1 , (char) 0x00e1 , (char) 0x0090 , (char) 0x00a9), // lam
	      new LetterForms ((char) 0x0628, (char) 0x00bc , (char) 0x00ae , (char) 0x00e9 , (char) 0x0098), // bye
	      new LetterForms ((char) 0x064a, (char) 0x00dc , (char) 0x00e6 , (char) 0x0095 , (char) 0x00dc), // yaa
	      new LetterForms ((char) 0x0633, (char) 0x00c2 , (char) 0x00b8 , (char) 0x00b8 , (char) 0x009e), // seen
	      new LetterForms ((char) 0x0634, (char) 0x00c3 , (char) 0x00b9 , (char) 0x00b9 , (char) 0x009f), // sheen
	      new LetterForms ((char) 0x0638, (char) 0x00c7 , (char) 0x00cd , (char) 0x00cd , (char) 0x00c7), // zhaa
	      new LetterForms ((char) 0x0632, (char) 0x00b7 , (char) 0x00b7 , (char) 0x00b7 , (char) 0x00b7), // ze
	      new LetterForms ((char) 0x0648, (char) 0x0094 , (char) 0x0094 , (char) 0x0094 , (char) 0x0094), // vav
	      new LetterForms ((char) 0x0629, (char) 0x00da , (char) 0x00da , (char) 0x00da , (char) 0x00da), // taa marboteh
	      new LetterForms ((char) 0x0649, (char) 0x00dc , (char) 0x00e6 , (char) 0x0095 , (char) 0x00dc), // yaa
	      new LetterForms ((char) 0x0631, (char) 0x00b6 , (char) 0x00b6 , (char) 0x00b6 , (char) 0x00b6), // raa
	      new LetterForms ((char) 0x0624, (char) 0x00e7 , (char) 0x00e7 , (char) 0x00e7 , (char) 0x00e7), // vav hamzeh
	      new LetterForms ((char) 0x0621, (char) 0x00ba , (char) 0x00ba , (char) 0x00ba , (char) 0x00ba), // hamzeh
	      new LetterForms ((char) 0x0626, (char) 0x00d7 , (char) 0x00e8 , (char) 0x0097 , (char) 0x00d7), // yaa hamzeh
	      new LetterForms ((char) 0x0623, (char) 0x0080 , (char) 0x0080 , (char) 0x0080 , (char) 0x0080), // alef hamzeh above
	      new LetterForms ((char) 0x0622, (char) 0x0080 , (char) 0x0080 , (char) 0x0080 , (char) 0x0080), // alef maad
	      new LetterForms ((char) 0x0625, (char) 0x0080 , (char) 0x0080 , (char) 0x0080 , (char) 0x0080), // alef hamzeh below
	      new LetterForms ((char) 0x067e, (char) 0x00bc , (char) 0x00ae , (char) 0x00e9 , (char) 0x0098), // Pe
	      new LetterForms ((char) 0x0686, (char) 0x009b , (char) 0x00b1 , (char) 0x00f9 , (char) 0x00bf), // Che
	      new LetterForms ((char) 0x0698, (char) 0x00b7 , (char) 0x00b7 , (char) 0x00b7 , (char) 0x00b7), // Zhe
	      new LetterForms ((char) 0x06a9, (char) 0x00cf , (char) 0x00e0 , (char) 0x008f , (char) 0x00a8), // Ke
	      new LetterForms ((char) 0x06af, (char) 0x00cf , (char) 0x00e0 , (char) 0x008f , (char) 0x00a8), // Gaf
	      new LetterForms ((char) 0x06cc, (char) 0x00dc , (char) 0x00e6 , (char) 0x0095 , (char) 0x00dc), // Ye
	      new LetterForms ((char) 0x06c0, (char) 0x00ac , (char) 0x00e4 , (char) 0x0093 , (char) 0x00d5)   // Heh Goal
	      };
   
   /**
    * Checks whether a character is dual joining (connects on both sides)
    * 
    * @param c Character to check for
    * @return True or false
    */
   private static final boolean isDualJoining (char c){
	   
      // Letters that connect on both sides. Hamza is in neither list, so it never joins a
      // neighbour.
      boolean proceed = false;
      char[] isdualShape = new char[] { '\u062c', '\u062d', '\u062e', '\u0647', '\u0639', '\u063a', '\u0641', '\u0642', '\u062b', '\u0635', '\u0636', '\u0637', '\u0643', '\u0645', '\u0646', '\u062a', '\u0644', '\u0628', '\u064a', '\u0633', '\u0634', '\u0638', '\u067e', '\u0686', '\u06a9',
                                        '\u06af', '\u06cc', '\u0626' };
      
      // Only consulted for the neighbouring chars, never for the letter being shaped.
      for (int i = 0; i < isdualShape.length; i ++)
      {
         // character found in list
         if (c == isdualShape[i])
         {
            proceed = true;
            break;
         }
         
      }
      return proceed;
   }
   
   /**
    * Checks whether a character is right shaping character
    * 
    * @param c An arabic character to check
    * @return True or false
    */
   private static final boolean isRightJoiningOnly (char c){
	   
      boolean proceed = false;
      // These connect to the letter before them but never to the one after. That is why joinLeft
      // ignores this list and only joinRight uses it.
      char[] isdualShape = new char[] { '\u0627', '\u0623', '\u0625', '\u0622', '\u062f', '\u0630', '\u0631', '\u0632', '\u0648', '\u0624', '\u0629', '\u0649', '\u0698', '\u06c0' };
      
      for (int i = 0; i < isdualShape.length; i ++)
      {
         // character found in list
         if (c == isdualShape[i])
         {
            proceed = true;
            break;
         }
         
      }
      return proceed;
   }
}
