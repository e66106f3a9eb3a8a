package fr.cnamts.certificatmedical;

/**
 * Stand-in for the AAT service contract: Maladie.
 */
public class Maladie {

    private CodeQualifie classe;

    public CodeQualifie getClasse() {
        return classe;
    }

    public void setClasse(CodeQualifie classe) {
        this.classe = classe;
    }

}
