package com.velretro.hadsbezanahang;

/**
 * One letter and its contextual forms, as TextShaper's tables list them: letter, final, initial,
 * medial, isolated
 */
class LetterForms
{
   final char letter;
   final char finalForm;
   final char initialForm;
   final char medialForm;
   final char isolatedForm;

   LetterForms (char letter, char finalForm, char initialForm, char medialForm, char isolatedForm)
   {
      this.letter = letter;
      this.finalForm = finalForm;
      this.initialForm = initialForm;
      this.medialForm = medialForm;
      this.isolatedForm = isolatedForm;
   }
}
